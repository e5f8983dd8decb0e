/*
 * Callbacks for the start and quartile points of ad playback.
 */
package com.nordelin.ads;

public interface AdPlayTimeListener {
    void onStart();
    void onFirstQuartile();
    void onMidpoint();
    void onThirdQuartile();
}
