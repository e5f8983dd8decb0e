package com.nordelin.common;

import com.nordelin.ads.ErrorCode;

/**
 * Writes the SDK's messages to android.util.Log under one tag. Debug messages are written only at
 * Level.DEBUG; warnings and errors are always written.
 */
public class Log {
    private static final String TAG = "com.nordelin.ads";

    public enum Level {
        DEBUG,
        WARNING
    }

    private static Level sLevel = Level.WARNING;

    public static void setLevel(Level level) {
        sLevel = level;
    }

    public static void d(String message) {
        if (sLevel == Level.DEBUG) {
            android.util.Log.d(TAG, String.valueOf(message));
        }
    }

    public static void w(String message) {
        android.util.Log.w(TAG, String.valueOf(message));
    }

    public static void w(String message, Throwable throwable) {
        android.util.Log.w(TAG, String.valueOf(message), throwable);
    }

    public static void e(ErrorCode errorCode) {
        android.util.Log.e(TAG, String.valueOf(errorCode));
    }

    public static void e(ErrorCode errorCode, Throwable throwable) {
        android.util.Log.e(TAG, String.valueOf(errorCode), throwable);
    }
}
