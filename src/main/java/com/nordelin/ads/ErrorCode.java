/*
 * Reasons an ad could not be loaded, cached or played.
 */
package com.nordelin.ads;

public enum ErrorCode {
    UNSPECIFIED,
    NO_AD,
    SERVER_ERROR,
    HARDWARE_ACCELERATION_DISABLED,
    CACHE_SERVICE_ERROR,
    FAILED_TO_PREPARE_MEDIA
}
