package com.nordelin.ads;

/**
 * Owner of an AdView: it supplies the configuration and display options and receives playback and
 * tracking callbacks.
 */
public abstract interface AdViewListener
{
  public abstract AdConfiguration getAdConfiguration();
  public abstract int getBackgroundColor();
  /**
   * Base size of the corner controls; AdView adds 5 and multiplies by display density.
   */
  public abstract int getBaseControlSize();  
  /**
   * Gates startAd(), the periodic process() work and click forwarding.
   */
  public abstract boolean isReady();
  public abstract boolean isFullScreen();
  public abstract boolean isPlaybackFromBeginningOnFullscreen();
  public abstract boolean isAutoPlayEnabled();
  public abstract boolean isClickActionDisabled();
  public abstract boolean isCompletionReplayButtonEnabled();
  public abstract boolean isReplayButtonEnabled();
  public abstract boolean isSoundButtonEnabled();
  public abstract boolean isEqualizerHidden();
  public abstract void load();
  public abstract void onAdViewInvisible();
  public abstract void onAdViewVisible();
  public abstract void onClick();
  public abstract void onClose();
  public abstract void onClickThrough();
  public abstract void onCompletion();
  public abstract void onFailedToPlayAd(ErrorCode errorCode);
  public abstract void onFirstQuartile();
  public abstract void onMidpoint();
  public abstract void onMute();
  public abstract void onPlaying();
  public abstract void onReplay();
  public abstract void onStart();
  public abstract void onThirdQuartile();
  public abstract void onThroughSkipOffset();
  public abstract void onUnmute();
}
