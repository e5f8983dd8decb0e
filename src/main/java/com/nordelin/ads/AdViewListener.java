/*
 * Callbacks through which AdView reads its settings and ad configuration from its owner, and
 * reports playback, tracking, visibility and user actions back to it.
 */
package com.nordelin.ads;

public interface AdViewListener
{
  AdConfiguration getAdConfiguration();
  int getBackgroundColor();
  int getBaseControlSize();  
  /**
   * AdView checks this before loading the configuration, on each polling tick and before
   * forwarding clicks.
   */
  boolean isReady();
  boolean isFullScreen();
  boolean isPlaybackFromBeginningOnFullscreen();
  boolean isAutoPlayEnabled();
  boolean isClickActionDisabled();
  boolean isCompletionReplayButtonEnabled();
  boolean isReplayButtonEnabled();
  boolean isSoundButtonEnabled();
  boolean isEqualizerHidden();
  void load();
  void onAdViewInvisible();
  void onAdViewVisible();
  void onClick();
  void onClose();
  void onClickThrough();
  void onCompletion();
  void onFailedToPlayAd(ErrorCode errorCode);
  void onFirstQuartile();
  void onMidpoint();
  void onMute();
  void onPlaying();
  void onReplay();
  void onStart();
  void onThirdQuartile();
  void onThroughSkipOffset();
  void onUnmute();
}
