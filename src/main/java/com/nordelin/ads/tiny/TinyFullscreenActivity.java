/*
 * Plays, in a fullscreen activity, a VAST ad that arrives in the launching intent as a serialized
 * TinyAdConfiguration, along with a broadcast id for reporting back. onCreate builds a black root
 * frame with a close button at the top end, the centered player with a dimmed end-credit overlay,
 * a sound toggle at the bottom start and a link button at the bottom end. Player callbacks unmute
 * on prepare and on play, show the end credits on completion and finish on error; turning the
 * screen off also finishes. finish() broadcasts ACTION_CLOSE with the configuration. onDestroy
 * unregisters the screen receiver, tells the ad it has left fullscreen and releases the player.
 */
package com.nordelin.ads.tiny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordelin.ads.Const;
import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.ScreenStateBroadcastReceiver;
import com.nordelin.common.Log;
import com.nordelin.common.util.Dips;
import com.nordelin.common.util.Views;

import java.io.IOException;

public class TinyFullscreenActivity extends Activity implements VastPlayer.VastVideoEventListener, ScreenStateBroadcastReceiver.ScreenStateBroadcastReceiverListener {
    // Ad configuration
    public static final String AD_CONFIGURATION_KEY = "FULLSCREEN_CONFIGURATION";

    // Main
    private long mBroadcastId;
    /**
     * Set to this activity in onCreate. The measure code, the asset loading and the listeners all
     * read it.
     */
    private Context mContext;
    /**
     * Read from the intent in onCreate. It is used by the click-through listener, finish() and
     * onDestroy.
     */
    private TinyAdConfiguration mAdConfiguration;

    // Child view
    private FrameLayout mEndcreditView;
    /**
     * These two buttons sit side by side in the centered end-credit row; onMeasure sets their
     * size.
     */
    private ImageView mEndcreditLinkButton;
    private ImageView mEndcreditReplayButton;
    /**
     * Gets the VAST ad in onCreate and is released in onDestroy. It is never set to null, so later
     * calls use it without checks.
     */
    private VastPlayer mVideoView;
    /**
     * Corner controls in the root frame: close at the top end, the sound pair at the bottom start,
     * and the link at the bottom end.
     */
    private ImageView mCloseButton;
    private ImageView mSoundOffButton;
    private ImageView mSoundOnButton;
    private ImageView mLinkButton;

    // Screen lock receiver
    private ScreenStateBroadcastReceiver mScreenStateBroadcastReceiver;

    /**
     * Relies on onCreate having set both mAdConfiguration and mVideoView. The receiver is dropped
     * first, then the ad is told it has left fullscreen, and then the player is freed.
     */
    @Override
    protected void onDestroy() {
        Log.d("TinyFullscreenActivity on destroy.");
        super.onDestroy();

        unregisterScreenStateBroadcastReceiver();

        mAdConfiguration.getVastAd().exitFullscreen();
        mVideoView.release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // get data
        Intent intent = getIntent();
        // The configuration must be in the intent, because the log line just below already
        // dereferences it.
        mAdConfiguration = (TinyAdConfiguration) intent.getSerializableExtra(TinyAdManager.AD_CONFIGURATION_KEY);
        Log.d("TinyFullscreenActivity on create. current time = " + mAdConfiguration.getVastAd().getCurrentTime());
        // Identifies which manager receives the close broadcast sent in finish(). It is -1 when
        // the extra is missing.
        mBroadcastId = intent.getLongExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, -1);

        /*
         * Full Screen
         */
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // A window feature must be requested before setContentView, which is why window setup
        // comes before the view tree is built below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        /**
         * Screen Locked
         */
        registerScreenStateBroadcastReceiver();

        /**
         * Build fullscreen view.
         */
        FrameLayout root = new FrameLayout(this) {
            // Sizes every button from the offered width before measuring the children. Example at
            // width 1080: sound and close buttons are 101x101 (1080*0.09375 = 101.25, truncated);
            // the link button is 337x101; end-credit buttons are 307 wide and 307/1.3125 = 233
            // high. The button fields are assigned later in onCreate, and measurement only happens
            // once the view is attached, by which time all of them are set.
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Button sizes scale with the screen width.
                int width = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.09375);

                mSoundOffButton.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                mSoundOnButton.setLayoutParams(new FrameLayout.LayoutParams(width, width));

                width = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.09375);
                mCloseButton.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                mCloseButton.setLayoutParams(new FrameLayout.LayoutParams(width, width));

                width = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.3125);
                int height = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.09375);
                mLinkButton.setLayoutParams(new FrameLayout.LayoutParams(width, height));

                // mEndCreditLayout
                {
                    width = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.285);
                    int endCreditHeight = (int)(width / 1.3125);
                    LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width, endCreditHeight);
                    leftParams.rightMargin = (int) Dips.dipsToFloatPixels(20, TinyFullscreenActivity.this.mContext);
                    mEndcreditReplayButton.setLayoutParams(leftParams);

                    LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width, endCreditHeight);
                    mEndcreditLinkButton.setLayoutParams(rightParams);
                }

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // Asset
        {
            // Root children are added in this order: close container, video container, sound
            // container, link container. In a FrameLayout, later children draw above earlier ones.
            root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.setBackgroundColor(Color.BLACK);
            setContentView(root);

            // Padding for button containers
            int padding = Dips.asIntPixels(5, this);

            // Background holder for close button
            FrameLayout closeContainer = new FrameLayout(this);
            // The 5dp padding keeps the close button off the top-end edges.
            closeContainer.setBackgroundColor(Color.TRANSPARENT);
            closeContainer.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams cm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cm.gravity = Gravity.END | Gravity.TOP;
            closeContainer.setLayoutParams(cm);
            root.addView(closeContainer);

            // close
            mCloseButton = new ImageView(mContext);
            mCloseButton.setOnClickListener(new OnCloseListener());
            mCloseButton.setBackgroundColor(Color.TRANSPARENT);
            cm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCloseButton.setLayoutParams(cm);
            closeContainer.addView(mCloseButton);


            // The container holds the player and, above it, the end-credit overlay, so the overlay
            // matches the video area and not the whole screen.
            FrameLayout videoContainer = new FrameLayout(this);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER;
            videoContainer.setLayoutParams(fl);
            videoContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            root.addView(videoContainer);
            // The listener and the click handler are attached before the player receives the ad a
            // few lines below.
            mVideoView = new VastPlayer(this);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            videoContainer.setLayoutParams(lp);
            videoContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            mVideoView.setVastVideoEventListener(this);
            mVideoView.setOnClickListener(new OnClickThroughAdListener());
            videoContainer.addView(mVideoView);
            mVideoView.setVastAd(mAdConfiguration.getVastAd());

            // Endcredit view
            mEndcreditView = new FrameLayout(this);
            RelativeLayout.LayoutParams al = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mEndcreditView.setLayoutParams(al);
            mEndcreditView.setVisibility(View.INVISIBLE);
            mEndcreditView.setBackgroundColor(Color.argb(80, 0, 0, 0));
            videoContainer.addView(mEndcreditView);

            // A centered row holding replay on the left and link on the right.
            LinearLayout endcredits = new LinearLayout(mContext);
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            endcredits.setLayoutParams(lp);
            endcredits.setOrientation(LinearLayout.HORIZONTAL);
            mEndcreditView.addView(endcredits);

            mEndcreditReplayButton = new ImageView(this);
            RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpLeft.rightMargin = Dips.asIntPixels(20, mContext);
            mEndcreditReplayButton.setLayoutParams(lpLeft);
            mEndcreditReplayButton.setBackgroundColor(Color.TRANSPARENT);
            mEndcreditReplayButton.setOnClickListener(new OnReplayListener());
            endcredits.addView(mEndcreditReplayButton);

            mEndcreditLinkButton = new ImageView(this);
            RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpRight.rightMargin = Dips.asIntPixels(20, mContext);
            mEndcreditLinkButton.setLayoutParams(lpRight);
            mEndcreditLinkButton.setBackgroundColor(Color.TRANSPARENT);
            mEndcreditLinkButton.setOnClickListener(new OnClickThroughAdListener());
            endcredits.addView(mEndcreditLinkButton);

            // Sound container
            FrameLayout soundContainer = new FrameLayout(this);
            soundContainer.setBackgroundColor(Color.TRANSPARENT);
            soundContainer.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams sm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sm.gravity = Gravity.START | Gravity.BOTTOM;
            soundContainer.setLayoutParams(sm);
            root.addView(soundContainer);

            // The off button is added before the on button, so the on button draws above it. Both
            // start visible until onPrepared calls unmute(), which hides the on button.
            mSoundOffButton = new ImageView(this);
            mSoundOffButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mSoundOffButton.setBackgroundColor(Color.TRANSPARENT);
            mSoundOffButton.setOnClickListener(new OnSoundOffListener());
            soundContainer.addView(mSoundOffButton);

            mSoundOnButton = new ImageView(this);
            mSoundOnButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mSoundOnButton.setBackgroundColor(Color.TRANSPARENT);
            mSoundOnButton.setOnClickListener(new OnSoundOnListener());
            soundContainer.addView(mSoundOnButton);

            // Link container
            FrameLayout linkContainer = new FrameLayout(this);
            linkContainer.setBackgroundColor(Color.TRANSPARENT);
            linkContainer.setPadding(padding, padding, padding, padding);
            sm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sm.gravity = Gravity.END | Gravity.BOTTOM;
            linkContainer.setLayoutParams(sm);
            root.addView(linkContainer);

            mLinkButton = new ImageView(this);
            mLinkButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinkButton.setBackgroundColor(Color.TRANSPARENT);
            mLinkButton.setOnClickListener(new OnClickThroughAdListener());
            linkContainer.addView(mLinkButton);

            // If any asset fails to load, the rest are skipped and onError finishes the activity.
            try {
                Views.setImageFromAssets(mContext, mCloseButton, Const.UI_CLOSE_BUTTON_URL);
                Views.setImageFromAssets(mContext, mSoundOffButton, Const.UI_SOUND_OFF_BUTTON_URL);
                Views.setImageFromAssets(mContext, mSoundOnButton, Const.UI_SOUND_ON_BUTTON_URL);
                Views.setImageFromAssets(mContext, mLinkButton, Const.UI_LINK_BUTTON_URL);
                Views.setImageFromAssets(mContext, mEndcreditReplayButton, Const.UI_INLINE_REPLAY_BUTTON_URL);
                Views.setImageFromAssets(mContext, mEndcreditLinkButton, Const.UI_INLINE_LINK_BUTTON_URL);
            } catch (IOException error) {
                onError(ErrorCode.UNSPECIFIED);
            }
        }
    }

    /**
     * Each call sends one ACTION_CLOSE broadcast with this activity's configuration to the
     * receiver identified by mBroadcastId, then finishes. The close button, onError and screen-off
     * all reach this method.
     */
    @Override
    public void finish() {
        TinyAdManagerBroadcastReceiver.broadcastAction(mContext, mBroadcastId, TinyAdManagerBroadcastReceiver.ACTION_CLOSE, mAdConfiguration);
        super.finish();
    }


    /**
     * Shows the mute control, hides the unmute control and turns the player's sound on.
     */
    private void unmute() {
        if (mSoundOnButton != null) {
            mSoundOnButton.setVisibility(View.INVISIBLE);
        }
        if (mSoundOffButton != null) {
            mSoundOffButton.setVisibility(View.VISIBLE);
        }
        mVideoView.unmute();
    }

    /**
     * Shows the unmute control, hides the mute control and silences the player.
     */
    private void mute() {
        if (mSoundOnButton != null) {
            mSoundOnButton.setVisibility(View.VISIBLE);
        }
        if (mSoundOffButton != null) {
            mSoundOffButton.setVisibility(View.INVISIBLE);
        }
        mVideoView.mute();
    }

    /**
     * Acts only when the player reports a playback state; restarting hides the dimmed overlay.
     */
    private void replay() {
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.replay();
            hideEndCredits();
        }
    }

    @Override
    public void onPrepared() {
        // Fullscreen playback always starts with sound on, regardless of any placement setting.
        unmute();
    }

    @Override
    public void onPlaying() {
        // Calls unmute again, so whenever the player reports playing, the sound is turned back on
        // even if the user muted it earlier.
        unmute();
    }

    @Override
    public void onCompletion() {
        showEndCredits();
    }

    @Override
    public void onError(ErrorCode errorCode) {
        // Logs the error and closes. Closing also sends the close broadcast to the manager.
        Log.e(errorCode);
        finish();
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
        // Screen-off closes the activity, which also sends the close broadcast.
        finish();
    }

    private void registerScreenStateBroadcastReceiver() {
        Log.d("register");
        // Any earlier receiver is dropped first, so at most one registration from this method is
        // active at a time.
        unregisterScreenStateBroadcastReceiver();
        mScreenStateBroadcastReceiver = new ScreenStateBroadcastReceiver(this);
        mScreenStateBroadcastReceiver.register(mContext);
    }

    private void unregisterScreenStateBroadcastReceiver() {
        Log.d("unregister");

        // Does nothing when no receiver was ever created.
        if (mScreenStateBroadcastReceiver != null) {
            mScreenStateBroadcastReceiver.unregister();
        }
    }

    private void showEndCredits(){
        // Only the overlay is toggled. The sound and link buttons live in the root above the video
        // container and stay visible.
        mEndcreditView.setVisibility(View.VISIBLE);
    }

    private void hideEndCredits(){
        mEndcreditView.setVisibility(View.INVISIBLE);
    }

    private class OnClickThroughAdListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping the video, the bottom link button or the end-credit link all open the ad's
            // click-through, with the activity as the context.
            mAdConfiguration.getVastAd().clickThrough(mContext);
        }
    }

    private class OnCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Goes through the overridden finish(), so closing also broadcasts ACTION_CLOSE.
            TinyFullscreenActivity.this.finish();
        }
    }

    private class OnSoundOnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TinyFullscreenActivity.this.unmute();
        }
    }

    private class OnSoundOffListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TinyFullscreenActivity.this.mute();
        }
    }

    private class OnReplayListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TinyFullscreenActivity.this.replay();
        }
    }
}
