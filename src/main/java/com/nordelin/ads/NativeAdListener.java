/*
 * Callback delivering a loaded ad's text for a native layout.
 */
package com.nordelin.ads;

public interface NativeAdListener {
    void onReadyToPlayAdForNativeAd(NativeAd nativeAd);
}
