package com.nordelin.ads;

/**
 * Selects the ad server the request URL is built for, and the log level.
 */
public enum Env {
    PRODUCTION,
    DEVELOPMENT,
    TEST
}
