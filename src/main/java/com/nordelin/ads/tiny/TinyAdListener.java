/*
 * Callbacks telling the tiny player whether its ad can play.
 */
package com.nordelin.ads.tiny;

import com.nordelin.ads.ErrorCode;

public interface TinyAdListener {
    void onReadyToPlayAd();
    void onFailedToPlayAd(ErrorCode errorCode);
}
