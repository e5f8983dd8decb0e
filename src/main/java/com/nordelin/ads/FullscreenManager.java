/*
 * Acts as the fullscreen ad view's listener: it fixes the display settings, such as a dimmed
 * background, autoplay and full screen, and turns each playback event into a broadcast action
 * tagged with the ad manager identifier given at construction. The constructor registers a
 * receiver keyed by a second identifier that is stored in shared preferences, so building an
 * instance starts listening at once. destroy() must follow to exit fullscreen and unregister that
 * receiver. Close and playback failure also end the hosting activity.
 */
package com.nordelin.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AndroidRuntimeException;

import com.nordelin.common.Log;

import java.util.Random;

/**
 * Relays fullscreen playback events to the ad manager as broadcasts tagged with
 * mAdManagerBroadcastIdentifier, and listens for activity broadcasts under the same persisted
 * identifier.
 */
public class FullscreenManager implements AdViewListener {
    private AdConfiguration mAdConfiguration;
    private FullscreenActivity mActivity;
    private FullscreenActivityBroadcastReceiver mFullscreenActivityBroadcastReceiver;
    /**
     * Loaded from shared preferences in registerBroadcastReceiver, so it stays the same across
     * launches; it keys the incoming receiver, not the outgoing broadcasts.
     */
    private long mAdActivityBroadcastIdentifier;
    private boolean mIsInterstitial;
    /**
     * Tags every outgoing AdManagerBroadcastReceiver action so the matching ad manager can pick it
     * out.
     */
    private long mAdManagerBroadcastIdentifier;

    public FullscreenManager(FullscreenActivity activity, AdConfiguration adConfiguration, long adManagerBroadcastIdentifier, boolean isInterstitial) {
        mActivity = activity;
        mAdConfiguration = adConfiguration;
        mAdManagerBroadcastIdentifier = adManagerBroadcastIdentifier;
        mIsInterstitial = isInterstitial;

        // Runs last because generateIdentifier reads shared preferences through mActivity, which
        // must already be set.
        registerBroadcastReceiver();
    }

    @Override
    public int getBackgroundColor() {
        // Black at alpha 75 of 255, about 29% opaque, so the content behind is dimmed rather than
        // hidden.
        return Color.argb(75, 0, 0, 0);
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return true;
    }

    @Override
    public int getBaseControlSize() {
        return Const.FULLSCREEN_CONTROL_SIZE;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isClickActionDisabled() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isReplayButtonEnabled() {
        return true;
    }

    @Override
    public boolean isEqualizerHidden() {
        return false;
    }

    @Override
    public boolean isSoundButtonEnabled() {
        return true;
    }

    @Override
    public boolean isPlaybackFromBeginningOnFullscreen() {
        return false;
    }

    @Override
    public boolean isCompletionReplayButtonEnabled() {
        return false;
    }

    @Override
    public void load() {
        // Throws every time, so callers must not use this path on a fullscreen instance.
        throw new AndroidRuntimeException("this method is deprecated.");
    }

    @Override
    public void onPlaying() {
        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_PLAYING);
    }

    @Override
    public void onStart() {
        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_START);
    }

    @Override
    public void onFirstQuartile() {
        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_FIRST_QUARTILE);
    }

    @Override
    public void onMidpoint() {
        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_MIDPOINT);
    }

    @Override
    public void onThirdQuartile() {
        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_THIRD_QUARTILE);
    }

    @Override
    public void onCompletion() {
        // The auto-redirect runs before the completion broadcast and is skipped for interstitials.
        if (!mIsInterstitial && mAdConfiguration.getVastAd().isAutoRedirectEnabled()) {
            mAdConfiguration.getVastAd().clickThrough(mActivity);
        }

        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_COMPLETION);
    }

    @Override
    public void onThroughSkipOffset() {

    }

    @Override
    public void onClickThrough() {
        // Without a click-through target nothing happens: neither the broadcast nor the redirect
        // is sent.
        if (mAdConfiguration.getVastAd().getClickThrough() != null) {
            AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_CLICK_THROUGH);
            mAdConfiguration.getVastAd().clickThrough(mActivity);
        }
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onUnmute() {
        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_UNMUTE);
    }

    @Override
    public void onMute() {
        Log.d(toString() + ": onMute");

        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_MUTE);
    }

    @Override
    public void onClose() {
        Log.d(toString() + ": onClose");

        // Unlike onCompletion, this redirect does not check mIsInterstitial; the activity is
        // finished only after it.
        if (mAdConfiguration.getVastAd().isAutoRedirectEnabled()) {
            mAdConfiguration.getVastAd().clickThrough(mActivity);
        }
        finish();
    }

    @Override
    public void onReplay() {
        Log.d(toString() + ": onReplay");
        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_REPLAY);
    }

    @Override
    public void onFailedToPlayAd(ErrorCode errorCode) {
        Log.d(toString() + ": onFailedToPlayAd");

        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_FAILED_TO_PLAY);
        // The failure is broadcast before finishing, while mActivity is still a live context to
        // send from.
        finish();
    }

    @Override
    public void onAdViewVisible() {
        Log.d(toString() + ": onAdViewVisible");
    }

    @Override
    public void onAdViewInvisible() {
        Log.d(toString() + ": onAdViewInvisible");

        // The close action goes out here, when the view becomes invisible, not in onClose, which
        // only finishes the activity.
        AdManagerBroadcastReceiver.broadcastAction(mActivity, mAdManagerBroadcastIdentifier, AdManagerBroadcastReceiver.ACTION_CLOSE);
    }

    @Override
    public AdConfiguration getAdConfiguration() {
        return mAdConfiguration;
    }

    public void finish() {
        // Guards against an instance built with a null activity.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void destroy() {
        // Fullscreen is exited before the receiver is removed, so no more activity broadcasts
        // arrive after this.
        mAdConfiguration.getVastAd().exitFullscreen();

        unregisterBroadcastReceiver();
    }

    /**
     * Returns a positive identifier stored in shared preferences under the given key,
     * creating and persisting a random one on first use.
     */
    private Long generateIdentifier(String key) {
        SharedPreferences prefs = mActivity.getSharedPreferences(Const.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // A stored value of -1 means no identifier has been saved yet.
        Long identifier = prefs.getLong(key, -1);

        // identifier is a boxed Long; the comparison unboxes it, so it compares values, not
        // references.
        if (identifier == -1) {
            Random randomGenerator = new Random();
            // Only positive draws are kept, so a saved value can never match the -1 sentinel;
            // about half of nextLong values are zero or negative, so about two draws are needed on
            // average.
            do {
                identifier = randomGenerator.nextLong();
            } while (identifier <= 0);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, identifier);
            // apply() writes in the background, but later reads of prefs in this process already
            // see the new value.
            editor.apply();
        }

        return identifier;
    }

    private void registerBroadcastReceiver() {
        mAdActivityBroadcastIdentifier = generateIdentifier(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY);

        mFullscreenActivityBroadcastReceiver = new FullscreenActivityBroadcastReceiver(this, mAdActivityBroadcastIdentifier);
        mFullscreenActivityBroadcastReceiver.register(mActivity);
    }

    private void unregisterBroadcastReceiver() {
        // Guards against unregistering when no receiver was created.
        if (mFullscreenActivityBroadcastReceiver != null) {
            mFullscreenActivityBroadcastReceiver.unregister();
        }
    }
}
