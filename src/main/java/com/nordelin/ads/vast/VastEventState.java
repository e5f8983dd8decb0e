package com.nordelin.ads.vast;

/**
 * Progress of the linear tracking events, in the order they are reached.
 */
public enum VastEventState {
    NONE,
    START,
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE,
    COMPLETE
}
