/*
 * A null or zero-length string tests true; whitespace does not.
 */
package com.nordelin.common.util;

public class Strings {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
