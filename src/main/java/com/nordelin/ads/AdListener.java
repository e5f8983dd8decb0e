/*
 * Callbacks for each stage of an ad's life, from loading through playback and user actions to
 * failure.
 */
package com.nordelin.ads;

public interface AdListener {
    void onReadyToPlayAd();
    void onPlayingAd();
    void onCompletionAd();
    void onClickAd();
    void onUnmuteAd();
    void onMuteAd();
    void onCloseAd();
    void onReplayAd();
    void onFailedToPlayAd(ErrorCode errorCode);
}
