/*
 * Shows an inline video ad: a FrameLayout that stacks a VastPlayer, a sound toggle in the
 * bottom-start corner and a dimmed end-credit overlay with replay and link buttons, all built in
 * code by init(). startAd() takes the configuration from the TinyAdManager and hands its VAST ad
 * to the player. The player's callbacks then drive the UI: onPrepared picks mute or unmute from
 * the placement setting, onPlaying clears the preparing flag, onCompletion shows the end credits,
 * and onError resets the view and reports the failure. Window visibility changes are passed on to
 * the manager, except becoming visible while an ad is still preparing.
 */
package com.nordelin.ads.tiny;

import android.content.Context;
import android.graphics.Color;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordelin.ads.Const;
import com.nordelin.ads.ErrorCode;
import com.nordelin.common.Log;
import com.nordelin.common.util.Dips;
import com.nordelin.common.util.Views;

import java.io.IOException;

public class TinyAdView extends FrameLayout implements VastPlayer.VastVideoEventListener {

    // Main
    private Context mContext;
    /**
     * Supplies readiness and the configuration, and receives click, failure and visibility events.
     * Only the manager constructor sets it, and init() calls it directly, so it must be non-null
     * before init() runs.
     */
    private TinyAdManager mAdManager;
    /**
     * Taken from the manager in startAd(), read by onPrepared for the sound setting, and cleared
     * by reset().
     */
    private TinyAdConfiguration mAdConfiguration;

    // Child views
    private VastPlayer mVastPlayer;
    /**
     * Holds both sound buttons. It is shown whenever the end credits are hidden, and hidden
     * whenever they are shown.
     */
    private FrameLayout mSoundButtonLayout;
    /**
     * Visible while muted; a click unmutes. mute() and unmute() always keep the two sound buttons
     * in opposite visibility.
     */
    private ImageView mSoundOnButton;
    /**
     * Visible while sound is on; a click mutes.
     */
    private ImageView mSoundOffButton;
    /**
     * Full-size overlay that is added after the player and the sound layout, so it draws above
     * both. It stays visible from init() until startAd() calls hideEndCredits().
     */
    private LinearLayout mEndCreditLayout;
    private ImageView mReplayButton;
    private ImageView mLinkButton;

    // Prepare player
    private boolean isPreparing;

    /**
     * Always throws after super(), so a usable TinyAdView can only come from the constructor that
     * takes a TinyAdManager.
     */
    public TinyAdView(Context context) {
        super(context);
        throw new AndroidRuntimeException("Default constructor cannot use.");
    }

    /**
     * This constructor and the three-argument one only store the context and call initWithAttrs,
     * which is empty. No child views or manager are set up on these paths.
     */
    public TinyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWithAttrs(context, attrs);
    }

    /**
     * The manager must be assigned before init(), because init() queries it and may start the ad
     * at once.
     */
    public TinyAdView(Context context, TinyAdManager adManager) {
        super(context);
        mContext = context;
        mAdManager = adManager;
        init();
    }

    public TinyAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initWithAttrs(context, attrs);
    }

    private void initWithAttrs(Context context, AttributeSet attrs){
    }

    /**
     * Children are added in z-order: the player at the bottom, then the sound buttons, then the
     * end-credit overlay on top. Both sound buttons start invisible until onPrepared calls mute()
     * or unmute().
     */
    private void init(){
        isPreparing = false;

        // Root view
        {
            // Set background color to transparent
            this.setBackgroundColor(Color.TRANSPARENT);

            // Block focus for child views.
            this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

            // Set layout params.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER;
            this.setLayoutParams(fl);
        }

        // Vast Player
        {
            // The view listens to its own player's VAST events. A tap on the player goes to the
            // manager's onClick, but only while the manager is ready.
            mVastPlayer = new VastPlayer(mContext);
            mVastPlayer.setVastVideoEventListener(this);
            mVastPlayer.setOnClickListener(new OnClickAdListener());
            mVastPlayer.setBackgroundColor(Color.TRANSPARENT);
            mVastPlayer.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER;
            mVastPlayer.setLayoutParams(fl);
            addView(mVastPlayer);
        }

        // Sound button
        {
            mSoundButtonLayout = new FrameLayout(mContext);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.BOTTOM | Gravity.START;
            mSoundButtonLayout.setLayoutParams(fl);
            mSoundButtonLayout.setBackgroundColor(Color.TRANSPARENT);
            this.addView(mSoundButtonLayout);

            // The off button is added first, so the on button draws above it in the same frame.
            // Only one of them is visible at any time.
            mSoundOffButton = new ImageView(mContext);
            mSoundOffButton.setOnClickListener(new OnSoundOffListener());
            mSoundOffButton.setBackgroundColor(Color.TRANSPARENT);
            mSoundOffButton.setVisibility(View.INVISIBLE);
            mSoundButtonLayout.addView(mSoundOffButton);

            mSoundOnButton = new ImageView(mContext);
            mSoundOnButton.setOnClickListener(new OnSoundOnListener());
            mSoundOnButton.setBackgroundColor(Color.TRANSPARENT);
            mSoundOnButton.setVisibility(View.INVISIBLE);
            mSoundButtonLayout.addView(mSoundOnButton);
        }

        // End credit
        {
            // An alpha of 80 out of 255 gives black at roughly 31% opacity, which dims the video
            // behind the buttons.
            mEndCreditLayout = new LinearLayout(mContext);
            mEndCreditLayout.setBackgroundColor(Color.argb(80, 0, 0, 0));
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mEndCreditLayout.setLayoutParams(fl);
            mEndCreditLayout.setOrientation(LinearLayout.HORIZONTAL);
            mEndCreditLayout.setGravity(Gravity.CENTER);
            addView(mEndCreditLayout);

            // The horizontal row puts replay on the left and link on the right, matching the left
            // and right params that onMeasure sets.
            mReplayButton = new ImageView(mContext);
            mReplayButton.setOnClickListener(new OnReplayListener());
            mReplayButton.setBackgroundColor(Color.TRANSPARENT);
            mEndCreditLayout.addView(mReplayButton);

            mLinkButton = new ImageView(mContext);
            mLinkButton.setOnClickListener(new OnClickThroughAdListener());
            mLinkButton.setBackgroundColor(Color.TRANSPARENT);
            mEndCreditLayout.addView(mLinkButton);
        }

        // If any image load throws, the remaining loads are skipped, the error is logged and the
        // manager is told the ad failed. Execution still continues to the start check below.
        try {
            Views.setImageFromAssets(mContext, mSoundOffButton, Const.UI_SOUND_OFF_BUTTON_URL);
            Views.setImageFromAssets(mContext, mSoundOnButton, Const.UI_SOUND_ON_BUTTON_URL);
            Views.setImageFromAssets(mContext, mReplayButton, Const.UI_INLINE_REPLAY_BUTTON_URL);
            Views.setImageFromAssets(mContext, mLinkButton, Const.UI_INLINE_LINK_BUTTON_URL);
        } catch (IOException error) {
            Log.e(ErrorCode.UNSPECIFIED, error);
            mAdManager.onFailedToPlayAd(ErrorCode.UNSPECIFIED);
        }

        // Start
        if(mAdManager.isReady()){
            // Starts playback only if the manager is already ready; otherwise the ad is not
            // started here.
            startAd();
        }
    }

    /**
     * Recomputes button sizes from the offered width on every measure pass, before the normal
     * frame measurement. Example at width 1000: sound buttons are 128x128; end-credit buttons are
     * 285 wide and 285/1.3125 = 217 high after truncation; replay has a 20dp right margin.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        {   // Sound buttons scale with the view width.
            int width = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.128);

            mSoundOffButton.setLayoutParams(new FrameLayout.LayoutParams(width, width));
            mSoundOnButton.setLayoutParams(new FrameLayout.LayoutParams(width, width));

            // mEndCreditLayout
            width = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.285);
            int height = (int)(width / 1.3125);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(width, height);
            leftParams.rightMargin = (int) Dips.dipsToFloatPixels(20, mContext);
            mReplayButton.setLayoutParams(leftParams);

            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(width, height);
            mLinkButton.setLayoutParams(rightParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does nothing unless the manager is ready. It hides the end credits, which shows the sound
     * buttons again, and hands the current VAST ad to the player. It then marks the view as
     * preparing, so that becoming visible does not notify the manager until onPlaying clears the
     * flag.
     */
    protected void startAd() {
        Log.d(this.toString() + ": startAd");

        if(mAdManager.isReady()){
            hideEndCredits();

            mAdConfiguration = mAdManager.getAdConfiguration();
            mVastPlayer.setVastAd(mAdConfiguration.getVastAd());

            isPreparing = true;
        }
    }

    public void release(){
        // Detach from the parent, drop the children, then release the player. reset() leaves
        // mVastPlayer and mAdConfiguration null, so startAd() cannot run on this view afterwards.
        Views.removeFromParent(TinyAdView.this);
        removeAllViews();
        reset();
    }

    /**
     * A second call finds the player already null and skips its release.
     */
    public void reset() {
        if (mVastPlayer != null) {
            mVastPlayer.release();
        }
        mVastPlayer = null;

        mAdConfiguration = null;

        isPreparing = false;
    }

    /**
     * Swaps the visible button to the mute control and unmutes the player. The null checks let
     * this run after reset() has cleared the player.
     */
    private void unmute() {
        if (mSoundOnButton != null) {
            mSoundOnButton.setVisibility(View.INVISIBLE);
        }
        if (mSoundOffButton != null) {
            mSoundOffButton.setVisibility(View.VISIBLE);
        }
        if (mVastPlayer != null) {
            mVastPlayer.unmute();
        }
    }

    private void mute() {
        if (mSoundOnButton != null) {
            mSoundOnButton.setVisibility(View.VISIBLE);
        }
        if (mSoundOffButton != null) {
            mSoundOffButton.setVisibility(View.INVISIBLE);
        }
        if (mVastPlayer != null) {
            mVastPlayer.mute();
        }
    }

    /**
     * Acts only when the player reports a playback state. Restarting also hides the end credits,
     * so the sound buttons come back.
     */
    private void replay() {
        if (mVastPlayer != null && mVastPlayer.isInPlaybackState()) {
            mVastPlayer.replay();
            hideEndCredits();
        }
    }

    /**
     * VastVideoEventListener override methods
     */
    @Override
    public void onPrepared() {
        // The initial sound state follows the placement setting. This reads mAdConfiguration,
        // which startAd() assigns before the player receives its ad.
        if (mAdConfiguration.getPlacementInfo().isSoundEnabled()) {
            unmute();
        } else {
            mute();
        }
    }

    @Override
    public void onPlaying() {
        // Once this is false, becoming visible notifies the manager again.
        isPreparing = false;
    }

    @Override
    public void onCompletion() {
        showEndCredits();
    }

    @Override
    public void onError(ErrorCode error) {
        // The player is released before the manager hears of the failure.
        reset();
        mAdManager.onFailedToPlayAd(error);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Log.d(this.toString() + ": onWindowVisibilityChanged:" + visibility);
        super.onWindowVisibilityChanged(visibility);

        // Becoming visible notifies the manager only when no ad is preparing. Any other
        // visibility, such as INVISIBLE or GONE, always notifies it.
        if (visibility == View.VISIBLE) {
            if (!isPreparing) {
                mAdManager.onAdViewVisible();
            }
        } else {
            mAdManager.onAdViewInvisible();
        }
    }

    /**
     * End credit buttons status manages.
     */
    private void showEndCredits(){
        mEndCreditLayout.setVisibility(VISIBLE);
        mSoundButtonLayout.setVisibility(INVISIBLE);
    }

    private void hideEndCredits(){
        mEndCreditLayout.setVisibility(INVISIBLE);
        mSoundButtonLayout.setVisibility(VISIBLE);
    }

    /**
     * View listener.
     */
    private class OnClickAdListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Inside this inner class, toString() is the listener's own, not the view's.
            Log.d(toString() + ": onClick");

            // Player taps call onClick, while the end-credit link button calls onClickThrough.
            // Both do so only while the manager is ready.
            if (mAdManager.isReady()) {
                mAdManager.onClick();
            }
        }
    }

    private class OnClickThroughAdListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Log.d(toString() + ": onClick");

            if (mAdManager.isReady()) {
                mAdManager.onClickThrough();
            }
        }
    }

    private class OnCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TinyAdView.this.release();
        }
    }

    private class OnSoundOnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TinyAdView.this.unmute();
        }
    }

    private class OnSoundOffListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TinyAdView.this.mute();
        }
    }

    private class OnReplayListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TinyAdView.this.replay();
        }
    }
}
