/*
 * Plays a VAST video ad inside a FrameLayout and lays controls over it: a close button, replay
 * buttons, sound toggles, link text, an end-credit image and an optional equalizer. An
 * AdViewListener supplies the settings and the ad configuration, and receives every playback,
 * tracking and click event. Once startAd has loaded the configuration and media URL, a background
 * Runner posts process() to the UI thread about every 100 ms. process plays or pauses the video
 * when viewability changes, and onTimeUpdate fires the start and quartile events as playback
 * advances. reset(), called on failure, when the window is hidden or when the view is detached,
 * stops that loop and clears mAdConfiguration, which most playback methods dereference without a
 * null check.
 */
package com.nordelin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordelin.ads.vast.VastEventState;
import com.nordelin.common.AsyncTasks;
import com.nordelin.common.HttpGetImageViewBitmapTask;
import com.nordelin.common.Log;
import com.nordelin.common.SpriteImageLoader;
import com.nordelin.common.SpriteImageView;
import com.nordelin.common.VideoView;
import com.nordelin.common.util.DeviceUtils;
import com.nordelin.common.util.Strings;
import com.nordelin.common.util.Views;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;

public class AdView extends FrameLayout implements VideoView.VideoViewListener {
	/**
	 * Set by startAd from the listener and cleared by reset; while it is non-null, startAd does
	 * not reload.
	 */
	public AdConfiguration mAdConfiguration;
	private ImageView mCloseButton;
	private ImageView mReplayButton;
	private TextView mLinkText;
	private ImageView mEndCreditImage;
	private VideoView mVideoView;
	private ImageView mSoundOffButton;
	private ImageView mSoundOnButton;
    private SpriteImageView imgEqualizer;
    private ImageView mCompletionReplayButton;
	/**
	 * The last mute choice; hideEndCredits uses it to pick which sound button comes back.
	 */
	private boolean mSoundEnabled;
	/**
	 * The viewability seen on the previous tick, so onInView and onOutView run only on a change.
	 */
	private boolean mIsViewable;
	private boolean mLinkTextHidden;
	private boolean mCloseButtonHidden;
	/**
	 * Set by onPrepared; replay does nothing until it is true, and reset keeps it while the video
	 * is still in a playback state.
	 */
	private boolean isPrepared;
	/**
	 * Set by replay and cleared by reset; when autoplay is off, onInView starts playback for real
	 * only once this is true.
	 */
	private boolean isStarted;
	private AdViewListener mAdManager;
	private Context mContext;
	/**
	 * Set by replay and cleared by onCompletion, so onInView restarts a replayed video that is
	 * paused even when COMPLETE is no longer the next VAST state.
	 */
	private boolean isReplayed = false;
	/**
	 * Holds the view only through a weak reference, so the loop cannot keep a discarded AdView
	 * alive.
	 */
	private final Runner videoLoop = new Runner(this);

	/**
	 * Background thread that posts process() every 100 ms through a Handler made in start().
	 * Handler() binds to the calling thread's Looper, so start() must run on a thread that has
	 * one, which here is the thread calling startAd.
	 */
	private static class Runner implements Runnable {
		/**
		 * Volatile because stop() clears it from another thread while run() reads it on every
		 * pass.
		 */
		private volatile Thread thread = null;
		private Handler handler = null;
		private WeakReference<AdView> self;

		volatile boolean running = false;

		public Runner(AdView view) {
			this.self = new WeakReference<AdView>(view);
		}

		/**
		 * A thread that was already started makes Thread.start throw IllegalThreadStateException,
		 * which is swallowed, so a second call while running does nothing. After stop() the field
		 * is null, so the next call builds a fresh thread.
		 */
		public void start() {
			if (this.thread == null) {
				this.thread = new Thread(this);
			}
			if (this.handler == null) {
				this.handler = new Handler();
			}
			try {
				this.running = true;
				this.thread.start();
			} catch (IllegalThreadStateException e) {
			}
		}

		/**
		 * The loop notices on its next check, up to 100 ms later; a process() that is already
		 * posted still runs.
		 */
		public void stop() {
			this.running = false;
			this.thread = null;
		}

		@SuppressWarnings("SleepWhileInLoop")
		public void run() {
			// The loop ends by itself once the referenced AdView has been cleared, or once stop() or
			// a later start() has replaced this thread.
			while (this.running && this.thread == Thread.currentThread()) {
				final AdView adView = this.self.get();
				// The view has been garbage-collected, so the thread stops itself.
				if (adView == null) {
					stop();
					return;
				}
				// process() touches views, so it runs on the Handler's thread and not on this one.
				this.handler.post(new Runnable() {
					public void run() {
						if (adView == null) {
							return;
						}
						adView.process();
					}
				});
				try {
					// Polling interval of 100 ms; an interrupt only shortens one sleep.
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public boolean isCloseButtonHidden() {
		return this.mCloseButtonHidden;
	}

	public void setCloseButtonHidden(boolean closeButtonHidden) {
		this.mCloseButtonHidden = closeButtonHidden;
	}

	public boolean isLinkTextHidden() {
		return this.mLinkTextHidden;
	}

	public void setLinkTextHidden(boolean linkTextHidden) {
		this.mLinkTextHidden = linkTextHidden;
	}

	/**
	 * Builds all children from the listener's settings, then starts at once if the listener is
	 * ready; otherwise the owner calls startAd later.
	 */
	public AdView(AdViewListener adManager, Context context) {
		super(context);
        mContext = context;
		mAdManager = adManager;
		init();
		if(mAdManager.isReady()){
			startAd();
		}
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
		initWithAttrs(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        mContext = context;
		initWithAttrs(context, attrs);
	}

	/**
	 * Always throws, because the view cannot work without an AdViewListener.
	 */
	public AdView(Context context) {
		super(context);
        throw new AndroidRuntimeException("Default constructor cannot use.");
	}

	/**
	 * FrameLayout draws later children on top, so the order of addView calls fixes the stacking:
	 * video first, then the full-size replay prompt and end-credit image, the link text, the
	 * corner buttons and the equalizer last.
	 */
	private void init() {
		mIsViewable = false;
		mLinkTextHidden = true;
		mCloseButtonHidden = true;
		isPrepared = false;
		isStarted = false;
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		// Reads the listener, so mAdManager must be set before init runs.
		setBackgroundColor(mAdManager.getBackgroundColor());
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

		mVideoView = new VideoView(mContext);
		mVideoView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		mVideoView.setVideoViewListener(this);
		// Taps on the video are only forwarded when click actions are enabled
		if (!mAdManager.isClickActionDisabled()) {
			mVideoView.setOnClickListener(new OnClickAdListener());
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		addView(mVideoView, params);

		// Shared by the replay prompt and the end-credit image, which both fill the view and are
		// centred.
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		mCompletionReplayButton = new ImageView(mContext);
        mCompletionReplayButton.setVisibility(View.INVISIBLE);
        mCompletionReplayButton.setBackgroundColor(Color.TRANSPARENT);
		mCompletionReplayButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mCompletionReplayButton.setOnClickListener(new OnReplayListener());
        addView(mCompletionReplayButton, params);
        HttpGetImageViewBitmapTask task = new HttpGetImageViewBitmapTask(mContext, mCompletionReplayButton);
        // The icon is fetched asynchronously into the ImageView, so the button is blank until the
        // download finishes.
        AsyncTasks.safeExecuteOnExecutor(task, "http://cdn.adplayer.example/ui/uvat-2.x/play.png");

		mEndCreditImage = new ImageView(mContext);
		mEndCreditImage.setVisibility(View.INVISIBLE);
		mEndCreditImage.setBackgroundColor(Color.TRANSPARENT);
		mEndCreditImage.setOnClickListener(new OnClickThroughAdListener());
		addView(mEndCreditImage, params);

		// 5 dp in pixels, rounded down; at density 2.0 this is 10 px, giving 20 px side padding,
		// 10 px top and bottom padding and 10 px margins.
		int dpToPixels = (int) Math.floor(5.0F * mContext.getResources()
				.getDisplayMetrics().density);
		mLinkText = new TextView(mContext);
		mLinkText
				.setId(new SecureRandom().nextInt());
		mLinkText.setTextColor(Color.WHITE);
		mLinkText.setTextSize(12F);
		mLinkText.setPadding(dpToPixels * 2, dpToPixels, dpToPixels * 2,
				dpToPixels);
		mLinkText.setGravity(Gravity.CENTER);
		mLinkText.setVisibility(View.INVISIBLE);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setColor(Color.argb(128, 0, 0, 0));
		gradientDrawable.setStroke(1, Color.WHITE);
		gradientDrawable.setCornerRadius(7.5F);
		mLinkText.setBackgroundDrawable(gradientDrawable);
		mLinkText.setOnClickListener(new OnClickThroughAdListener());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		int margin = dpToPixels;
		params.setMargins(margin, margin, margin, margin);
		addView(mLinkText, params);

		// A size in dp; createImageButton adds 5 and scales it by density.
		int controlsSize = mAdManager.getBaseControlSize();

		// Stays hidden until onThroughSkipOffset shows it.
		mCloseButton = createImageButton(controlsSize, controlsSize,
				Gravity.END | Gravity.TOP, "http://cdn.adplayer.example/ui/uvat-2.x/close.png");
		mCloseButton.setVisibility(View.INVISIBLE);
		mCloseButton.setOnClickListener(new OnCloseListener());
		addView(mCloseButton);

		// Created even when disabled, because showEndCredits and hideEndCredits set its visibility
		// without a null check.
		mReplayButton = createImageButton(controlsSize, controlsSize,
				Gravity.START | Gravity.BOTTOM, "http://cdn.adplayer.example/ui/uvat-2.x/replay.png");
		if (mAdManager.isReplayButtonEnabled()) {
			mReplayButton.setVisibility(View.INVISIBLE);
			mReplayButton.setOnClickListener(new OnReplayListener());
			addView(mReplayButton);
		}

		// The Off button is shown while sound plays and mutes when tapped; the On button is shown
		// while muted and unmutes.
		mSoundOffButton = createImageButton(controlsSize, controlsSize,
				Gravity.START | Gravity.BOTTOM, "http://cdn.adplayer.example/ui/uvat-2.x/soundon.png");
		mSoundOnButton = createImageButton(controlsSize, controlsSize,
				Gravity.START | Gravity.BOTTOM, "http://cdn.adplayer.example/ui/uvat-2.x/soundoff.png");
		if (mAdManager.isSoundButtonEnabled()) {
			mSoundOffButton.setVisibility(View.INVISIBLE);
			mSoundOffButton.setOnClickListener(new OnSoundOffListener());
			addView(mSoundOffButton);
			mSoundOnButton.setVisibility(View.INVISIBLE);
			mSoundOnButton.setOnClickListener(new OnSoundOnListener());
			addView(mSoundOnButton);
		}

        // When the equalizer is hidden, imgEqualizer stays null, which is why the end-credit
        // methods check it.
        if(!mAdManager.isEqualizerHidden())
        {
        
		    // Create the equalizer.
		    imgEqualizer = new SpriteImageView(mContext);
            imgEqualizer.setSpriteSheetConfig(8,200,100);
            SpriteImageLoader equalizerLoader = new SpriteImageLoader(imgEqualizer);
            equalizerLoader.execute("http://cdn.adplayer.example/ui/uvat-2.x/equalizer.png");
		
        
		// A 20 dp square; at density 3.0 this is 60 px.
		final float scale = mContext.getResources().getDisplayMetrics().density;
		float pixels = 20 * scale;
		
            params = new FrameLayout.LayoutParams(Math.round(pixels), Math.round(pixels));
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            
            imgEqualizer.setLayoutParams(params);
            addView(imgEqualizer, params);
        }
	}

	private void initWithAttrs(Context context, AttributeSet attrs) {
	}

	/**
	 * Acts only when the listener is ready and no configuration is held, so repeated calls during
	 * one ad do nothing. It prefers the media file already on disk over the network URL. With
	 * autoplay off, the full-size replay button is shown as a play prompt. Any exception goes to
	 * failed(), which resets the view.
	 */
	public void startAd() {
        Log.d(this.toString() + ": startAd");
		if (mAdManager.isReady() && mAdConfiguration == null) {
			try {
				mAdConfiguration = mAdManager.getAdConfiguration();
				mVideoView.setVideoURL(mAdConfiguration.getVastAd().getBestMediaFileDiskUrl() != null ? mAdConfiguration.getVastAd().getBestMediaFileDiskUrl() : mAdConfiguration.getVastAd()
						.getBestMediaFileNetworkUrl());
				if (!Strings.isNullOrEmpty(mAdConfiguration.getVastAd()
						.getEndCreditImageUrl())) {
					HttpGetImageViewBitmapTask task = new HttpGetImageViewBitmapTask(
							mContext, mEndCreditImage);
					AsyncTasks.safeExecuteOnExecutor(task, mAdConfiguration
							.getVastAd().getEndCreditImageUrl());
				}
				
				if (!Strings.isNullOrEmpty(mAdConfiguration.getVastAd().getLinkText())) {
                    mLinkText.setText(mAdConfiguration.getVastAd().getLinkText());
                }
                videoLoop.start();
                if( ! mAdManager.isAutoPlayEnabled())
                {
                    mCompletionReplayButton.setVisibility(View.VISIBLE);
                 
                 }
			} catch (Exception e) {
				failed(ErrorCode.UNSPECIFIED, e);
			}
		}
	}

	/**
	 * Stops the video and the loop, detaches from the parent and then tells the listener.
	 */
	public void close() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}

		reset();
		Views.removeFromParent(this);
		mAdManager.onClose();
	}

	/**
	 * Clearing mAdConfiguration means the next startAd fetches the configuration from the listener
	 * again.
	 */
	public void reset() {
        Log.d(this.toString() + ": reset");
		videoLoop.stop();
		mVideoView.stopPlayback();
		mIsViewable = false;
		if (!mVideoView.isInPlaybackState()) {
			isPrepared = false;
		}
		isStarted = false;
		mAdConfiguration = null;
	}

	/**
	 * Logs the error, resets so that polling stops, then reports the code to the listener.
	 */
	private void failed(ErrorCode errorCode, Throwable throwable) {
		Log.e(errorCode, throwable);
		reset();
		mAdManager.onFailedToPlayAd(errorCode);
	}

	/**
	 * Runs on the UI thread for each Runner tick and does nothing while the listener is not ready.
	 * A change in viewability triggers onInView or onOutView; the progress check runs on every
	 * tick.
	 */
	private void process() {
		if (mAdManager.isReady()) {
			boolean viewable = getViewability();
			if (viewable != mIsViewable) {
				if (viewable) {
					onInView();
				} else {
					onOutView();
				}
			}
			onTimeUpdate();
		}
	}

	/**
	 * A position above zero means playback was paused, so the VAST ad is told it resumed before
	 * start(); that path needs mAdConfiguration to be set.
	 */
	public void play() {
		hideEndCredits();

		if ((mVideoView != null) && !mVideoView.isPlaying()) {
			if (mVideoView.getCurrentPosition() > 0) {
				mAdConfiguration.getVastAd().resume();
			}
			mVideoView.start();

			if (mAdManager != null) {
				mAdManager.onPlaying();
			}
		}
	}

	public void pause() {
		if ((mVideoView != null) && mVideoView.isPlaying()) {
			mVideoView.pause();
			mAdConfiguration.getVastAd().pause();
		}
	}

	/**
	 * Swaps the two sound buttons, sets full volume, reports to the VAST ad and the listener, and
	 * records the state for hideEndCredits.
	 */
	public void unmute() {
		mSoundOnButton.setVisibility(View.INVISIBLE);
		mSoundOffButton.setVisibility(View.VISIBLE);
		mVideoView.setVolume(1, 1);
		mAdConfiguration.getVastAd().unmute();
		mAdManager.onUnmute();
		mSoundEnabled = true;
	}

	public void mute() {
		mSoundOnButton.setVisibility(View.VISIBLE);
		mSoundOffButton.setVisibility(View.INVISIBLE);
		mVideoView.setVolume(0, 0);
		mAdConfiguration.getVastAd().mute();
		mAdManager.onMute();
		mSoundEnabled = false;
	}

	/**
	 * Runs only for a prepared, stopped and configured video. It seeks to 0 and rewinds the VAST
	 * state so progress events can fire again.
	 */
	private void replay() {
		if (isPrepared && (mVideoView != null) && !mVideoView.isPlaying()
				&& (mAdConfiguration != null)) {
			mVideoView.pause();
			mVideoView.seekTo(0);
			mVideoView.start();
			mAdConfiguration.getVastAd().rewind();
			mAdManager.onReplay();
			hideEndCredits();
			isReplayed = true;
			isStarted = true;
		}
	}

	/**
	 * Applies the placement's sound setting and seeks to the time stored by onTimeUpdate, in
	 * milliseconds. Forcing mIsViewable to false makes process() treat the current viewability as
	 * a change, so a visible view gets onInView. A NullPointerException, such as from a
	 * configuration cleared by reset, is handled as a playback error.
	 */
	public void onPrepared() {
        Log.d(this.toString() + ": onPreapared");
		isPrepared = true;
        try
        {
            if (mAdManager.isReady()) {
                if (mAdConfiguration.getPlacementInfo().isSoundEnabled()) {
                    unmute();
                } else {
                    mute();
                }
                mVideoView.seekTo((int) mAdConfiguration.getVastAd().getCurrentTime());
                mIsViewable = false;
                process();
            }
        } catch(NullPointerException e){ 
            this.onError();
        }
	}

	/**
	 * COMPLETE is reported only when it is the next expected VAST state. onThroughSkipOffset then
	 * reveals the close button when the placement allows skipping.
	 */
	public void onCompletion() {
        Log.d(this.toString() + ": onCompletion");
		isReplayed = false;
		if (mAdConfiguration.getVastAd().compareStateNext(
				VastEventState.COMPLETE)) {
			mAdConfiguration.getVastAd().complete();
		}
		mAdManager.onCompletion();
		showEndCredits();
		onThroughSkipOffset();
	}

	public void onError() {
        Log.d(this.toString() + ": onError");
		failed(ErrorCode.UNSPECIFIED, null);
	}

	/**
	 * Positions are in milliseconds. With a duration of 20000 and a position of 5200,
	 * percentComplete is 0.26, which fires the first quartile if that is the next state. The
	 * else-if chain fires at most one event per tick, in order, and START needs more than 1000 ms
	 * played.
	 */
	private void onTimeUpdate() {
		if ((mVideoView != null) && mVideoView.isPlaying()) {
			float duration = mVideoView.getDuration();
			float currentTime = mVideoView.getCurrentPosition();
			float percentComplete = currentTime / duration;

			mAdConfiguration.getVastAd().setCurrentTime(currentTime);
			if (!mAdConfiguration.getVastAd().wasThroughSkipOffset()) {
				// The skip offset is compared with the position in milliseconds, and only until
				// the flag set in onThroughSkipOffset is true.
				if (currentTime > mAdConfiguration.getVastAd().getSkipOffset()) {
					onThroughSkipOffset();
				}
			}
            
			if (mAdConfiguration.getVastAd().compareStateNext(
                                                              VastEventState.START) && currentTime > 1000.0f) {
               
                              
				mAdConfiguration.getVastAd().impressions();
				mAdConfiguration.getVastAd().start();
				mAdManager.onStart();
			} else if (mAdConfiguration.getVastAd().compareStateNext(
					VastEventState.FIRST_QUARTILE)
					&& percentComplete > 0.25D) {
				mAdConfiguration.getVastAd().firstQuartile();
				mAdManager.onFirstQuartile();
			} else if (mAdConfiguration.getVastAd().compareStateNext(
					VastEventState.MIDPOINT)
					&& percentComplete > 0.5D) {
				mAdConfiguration.getVastAd().midpoint();
				mAdManager.onMidpoint();
			} else if (mAdConfiguration.getVastAd().compareStateNext(
					VastEventState.THIRD_QUARTILE)
					&& percentComplete > 0.75D) {
				mAdConfiguration.getVastAd().thirdQuartile();
				mAdManager.onThirdQuartile();
			}
		}
	}

	/**
	 * A placement skip offset of -1 or lower means no close button and no listener call. The flag
	 * is set either way, so onTimeUpdate stops checking.
	 */
	private void onThroughSkipOffset() {
		if (mAdConfiguration.getPlacementInfo().getSkipOffset() > -1) {
			showCloseButton();
			mAdManager.onThroughSkipOffset();
		}
		mAdConfiguration.getVastAd().setWasThroughSkipOffset(true);
	}

	private void onInView() {
		mIsViewable = true;

		if ((mAdConfiguration != null) && (mAdConfiguration.getVastAd() != null)) {
            // The below conditional handles auto play or requesting to play
            // when a video is in full view
			if (mAdConfiguration.getVastAd().compareStateNext(
					VastEventState.COMPLETE) || 
                            (isReplayed && !mVideoView.isPlaying())) { 
				// With autoplay off and nothing started yet, the video is started and paused
				// straight away, leaving it paused for the user.
				if (!mAdManager.isAutoPlayEnabled() && !isStarted) {
					mVideoView.start();
					mVideoView.pause();
				} else {
					play();
				}
			}
			mAdConfiguration.getVastAd().inView();
		}
	}

	/**
	 * Pausing here lets onInView resume playback when the view scrolls back.
	 */
	private void onOutView() {
		mIsViewable = false;

		if ((mAdConfiguration != null) && (mAdConfiguration.getVastAd() != null)) {
			pause();
			mAdConfiguration.getVastAd().outView();
		}
	}

	/**
	 * Any state other than VISIBLE resets the view, so playback after the window returns needs
	 * startAd again.
	 */
	protected void onWindowVisibilityChanged(int visibility) {
        Log.d(this.toString() + ": onWindowVisibilityChanged:" + visibility);
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			mAdManager.onAdViewVisible();
		} else {
			reset();
			mAdManager.onAdViewInvisible();
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		reset();
		mAdManager.onAdViewInvisible();
	}

	/**
	 * Dereferences mAdConfiguration, so it must not run after reset.
	 */
	private void showEndCredits() {
		mReplayButton.setVisibility(View.VISIBLE);
		mSoundOnButton.setVisibility(View.INVISIBLE);
		mSoundOffButton.setVisibility(View.INVISIBLE);
		mCompletionReplayButton.setVisibility(View.VISIBLE);
        if(imgEqualizer != null){
            imgEqualizer.hide();
        }
		if (mAdConfiguration.getVastAd() != null) {
			if (!Strings.isNullOrEmpty(mAdConfiguration.getVastAd()
					.getEndCreditImageUrl())) {
				mEndCreditImage.setVisibility(View.VISIBLE);
			}
			if (!Strings.isNullOrEmpty(mAdConfiguration.getVastAd()
					.getLinkText())) {
				showLinkText();
			}
		}
	}

	private void hideEndCredits() {
		mReplayButton.setVisibility(View.INVISIBLE);
		mCompletionReplayButton.setVisibility(View.INVISIBLE);
        if(imgEqualizer != null){
            imgEqualizer.show();
        }
		if (mEndCreditImage != null) {
			mEndCreditImage.setVisibility(View.INVISIBLE);
		}
		// In full screen the link text stays visible during playback.
		if ((mLinkText != null) && !mAdManager.isFullScreen()) {
			hideLinkText();
		}
		if (mSoundEnabled) {
			mSoundOffButton.setVisibility(View.VISIBLE);
		} else {
			mSoundOnButton.setVisibility(View.VISIBLE);
		}
	}

	public void showLinkText() {
		if (mLinkText != null) {
			mLinkText.setVisibility(View.VISIBLE);
		}
	}

	public void hideLinkText() {
		// Hides only when mLinkTextHidden is true, which init sets as the default; hideCloseButton
		// follows the same rule.
		if (mLinkTextHidden && (mLinkText != null)) {
			mLinkText.setVisibility(View.INVISIBLE);
		}
	}

	public void showCloseButton() {
		mCloseButton.setVisibility(View.VISIBLE);
	}

	public void hideCloseButton() {
		if (mCloseButtonHidden) {
			mCloseButton.setVisibility(View.INVISIBLE);
		}
	}

    /**
     * Casts the context to Activity, so the view must be created with an Activity context.
     * Example: root at (0, 63) on a 1080x1920 screen and a 1080x600 view at (0, 400) give a centre
     * of (540, 700); 637 > 0, 540 > 0, 763 < 1920 and 540 < 1080, so the view counts as viewable.
     */
    private boolean getViewability() {
    	if (getWindowVisibility() == View.VISIBLE) {
    		if (getVisibility() == View.VISIBLE) {
    			if (isShown()) {
    				Activity activity = (Activity) getContext();
    				View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    				
    				int rootX=0;
    				int rootY=0;
    				
    				ViewGroup rootViewGroup = (ViewGroup)rootView;				
    				if (rootViewGroup!=null)
    				{
    					// getLocationInWindow overwrites the initial values: index 0 becomes x and
    					// index 1 becomes y.
    					int[] rootLocation = new int[] { rootViewGroup.getTop(), rootViewGroup.getLeft() };
    					rootViewGroup.getLocationInWindow(rootLocation);
    					rootX = rootLocation[0];
    					rootY = rootLocation[1];
    				}
    				
    				// screen size of the device
    				Point size = DeviceUtils.getDeviceDimensions(mContext);
    				int screenWidth = size.x;
    				int screenHeight = size.y;					
    				int[] viewLocation = new int[] { this.getTop(), this.getLeft() };
					this.getLocationInWindow(viewLocation);

    				int viewX = viewLocation[0];
    				int viewY = viewLocation[1];

    				// Note, ad views sized via LayoutParams may be stretched to desired height
					// so getHeight() here returns their stretched height not their desired height				    				
					int myViewWidth = this.getWidth();
					int myViewHeight = this.getHeight();
					
					int centerY = viewY + (myViewHeight / 2);
					int centerX = viewX + (myViewWidth / 2);
					
    				// The centre point of the view has to lie within the screen to be viewable.
    				if ( (centerY-rootY) > 0 && (centerX-rootX) > 0 && (centerY+rootY) < screenHeight && (centerX+rootX) < screenWidth) {
    					return true;
    				}
    			}
    		}
    	}
    	return false;
    }

    /**
     * The size is (5 + dp) scaled by density and truncated; 30 dp at density 2.0 gives a 70 px
     * square with 10 px padding. The image is loaded asynchronously.
     */
    private ImageView createImageButton(int width, int height, int gravity,
                                        String url) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int w = (int) ((5 + width) * metrics.density);
        int h = (int) ((5 + height) * metrics.density);
        int dpToPixels = (int) Math.floor(5.0F * metrics.density);
        ImageView imageButton = new ImageView(mContext);
        imageButton.setAlpha(Const.CONTROL_UI_OPACITY);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setPadding(dpToPixels, dpToPixels, dpToPixels, dpToPixels);
        LayoutParams params = new LayoutParams(w, h);
        params.gravity = gravity;
        imageButton.setLayoutParams(params);
        HttpGetImageViewBitmapTask task = new HttpGetImageViewBitmapTask(
                mContext, imageButton);
        AsyncTasks.safeExecuteOnExecutor(task, url);
        return imageButton;
    }


	private class OnSoundOffListener implements View.OnClickListener {
		public void onClick(View view) {
            Log.d(this.toString() + ": onClick");
			mute();
		}
	}

	private class OnSoundOnListener implements View.OnClickListener {
		public void onClick(View view) {
            Log.d(this.toString() + ": onClick");
			unmute();
		}
	}

	private class OnReplayListener implements View.OnClickListener {
		public void onClick(View view) {
            Log.d(this.toString() + ": onClick");
			replay();
		}
	}

	private class OnCloseListener implements View.OnClickListener {
		public void onClick(View view) {
            Log.d(this.toString() + ": onClick");
			close();
		}
	}

	/**
	 * Clicks are forwarded only while the listener reports that it is ready; OnClickAdListener
	 * below follows the same rule.
	 */
	private class OnClickThroughAdListener implements View.OnClickListener {
		public void onClick(View view) {
            Log.d(this.toString() + ": onClick");
			if (mAdManager.isReady()) {
				mAdManager.onClickThrough();
			}
		}
	}

	private class OnClickAdListener implements View.OnClickListener {
		public void onClick(View view) {
            Log.d(this.toString() + ": onClick");
			if (mAdManager.isReady()) {
				mAdManager.onClick();
			}
		}
	}
}
