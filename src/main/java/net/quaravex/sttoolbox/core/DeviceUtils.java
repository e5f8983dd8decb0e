/*
 * Reports an emulator when the build fingerprint starts with generic.
 */
package net.quaravex.sttoolbox.core;

import android.os.Build;

public class DeviceUtils {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic");
    }

}
