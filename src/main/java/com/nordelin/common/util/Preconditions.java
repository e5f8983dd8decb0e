package com.nordelin.common.util;

public class Preconditions {

    /**
     * Checks that report a failed precondition by their result instead of throwing.
     */
    public static class NoThrow {

        public static boolean checkNotNull(Object reference) {
            return reference != null;
        }
    }
}
