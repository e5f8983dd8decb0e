/*
 * Plays a VAST linear video inside a full-size FrameLayout and turns playback and on-screen
 * position into VAST tracking calls on a TinyVastAd. A Runner thread posts process() to a Handler
 * about every 100 ms. process compares current viewability with the last known state to play or
 * pause and to report in or out of view, then advances start and quartile progress. VideoView
 * callbacks for preparation, completion and errors are forwarded to an optional
 * VastVideoEventListener.
 */
package com.nordelin.ads.tiny;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.vast.VastEventState;
import com.nordelin.common.Log;
import com.nordelin.common.VideoView;
import com.nordelin.common.util.DeviceUtils;

import java.lang.ref.WeakReference;

public class VastPlayer extends FrameLayout implements VideoView.VideoViewListener {
    private Context mContext;
    private TinyVastAd mVastAd;
    private VideoView mVideoView;
    private boolean mIsViewable;
    private boolean isCompleted;
    private VastVideoEventListener mListener;
    /**
     * Started in init() and when the window becomes visible; stopped by release, detach and hiding
     * the window.
     */
    private final Runner videoLoop = new Runner(this);

    public VastPlayer(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VastPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VastPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public VastPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        mIsViewable = false;
        isCompleted = false;
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setBackgroundColor(Color.TRANSPARENT);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        mVideoView = new VideoView(mContext);
        mVideoView.setVideoViewListener(this);
        mVideoView.setLayerType(LAYER_TYPE_HARDWARE, null);
        mVideoView.setBackgroundColor(Color.TRANSPARENT);
        mVideoView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        LayoutParams videoViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoViewLayoutParams.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(videoViewLayoutParams);
        addView(mVideoView);
        // Starting here creates the Runner's Handler on the constructing thread. The view must
        // therefore be built on a thread with a Looper, normally the main thread, and process()
        // then runs there.
        videoLoop.start();
    }

    public void setVastAd(TinyVastAd vastAd) {
        mVastAd = vastAd;
        // Prefers the downloaded copy of the best media file and falls back to its network URL.
        // The ad must be set before the video prepares, because the callbacks and play, pause,
        // mute and unmute all use it.
        mVideoView.setVideoURL(mVastAd.getBestMediaFileDiskUrl() != null ? mVastAd.getBestMediaFileDiskUrl() : mVastAd.getBestMediaFileNetworkUrl());
    }

    public void setVastVideoEventListener(VastVideoEventListener listener) {
        mListener = listener;
    }

    public boolean isInPlaybackState() {
        return mVideoView != null && mVideoView.isInPlaybackState();
    }

    public void release() {
        videoLoop.stop();
        mVideoView.stopPlayback();
        mIsViewable = false;
        mVastAd = null;
    }

    public void play() {
        if (mVideoView.isInPlaybackState() && !mVideoView.isPlaying() && !isCompleted) {
            // A position above zero means playback already ran, and only then is a resume
            // reported.
            if (mVideoView.getCurrentPosition() > 0) {
                mVastAd.resume();
            }
            mVideoView.start();
            if (mListener != null) {
                mListener.onPlaying();
            }
        }
    }

    public void pause() {
        if (mVideoView.isInPlaybackState() && mVideoView.isPlaying()) {
            mVideoView.pause();
            mVastAd.pause();
        }
    }

    public void unmute() {
        mVideoView.setVolume(1, 1);
        mVastAd.unmute();
    }

    public void mute() {
        mVideoView.setVolume(0, 0);
        mVastAd.mute();
    }

    /**
     * Restarts from the beginning without reporting a resume and without touching the ad's event
     * state.
     */
    public void replay() {
        if (!mVideoView.isPlaying()) {
            isCompleted = false;
            mVideoView.pause();
            mVideoView.seekTo(0);
            mVideoView.start();
        }
    }

    @Override
    public void onPrepared() {
        // Seeks to the time the ad last recorded, so a re-prepared video continues where it
        // stopped. Clearing mIsViewable makes the following process() see a change and call
        // onInView if the view is visible, which is what starts playback.
        mVideoView.seekTo((int) mVastAd.getCurrentTime());
        mIsViewable = false;
        process();
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion() {
        isCompleted = true;
        VastEventState eventState = mVastAd.getVastEventState();
        // Complete is reported only when the third quartile was reached.
        if (eventState == VastEventState.THIRD_QUARTILE) {
            mVastAd.complete();
        }
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    @Override
    public void onError() {
        Log.e(ErrorCode.FAILED_TO_PREPARE_MEDIA);
        if (mListener != null) {
            mListener.onError(ErrorCode.FAILED_TO_PREPARE_MEDIA);
        }
    }

    /**
     * Moves the ad at most one step per tick along start, first quartile, midpoint and third
     * quartile. For a 20000 ms video at 5200 ms, percent is 0.26, so an ad in START reports its
     * first quartile; START itself waits until the position passes 1000 ms.
     */
    private void onTimeUpdate() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            float duration = mVideoView.getDuration();
            float currentPosition = mVideoView.getCurrentPosition();
            float percent = currentPosition / duration;
            mVastAd.setCurrentTime(currentPosition);

            VastEventState state = mVastAd.getVastEventState();
            if (state.compareTo(VastEventState.START) < 0 && currentPosition > 1000) {
                mVastAd.start();
            } else if (state == VastEventState.START && percent > .25) {
                mVastAd.firstQuartile();
            } else if (state == VastEventState.FIRST_QUARTILE && percent > .5) {
                mVastAd.midpoint();
            } else if (state == VastEventState.MIDPOINT && percent > .75) {
                mVastAd.thirdQuartile();
            }
        }
    }

    private void onInView() {
        // Only a prepared video counts as coming into view; otherwise mIsViewable stays false and
        // the check repeats on the next tick.
        if (mVideoView.isInPlaybackState()) {
            mIsViewable = true;
            play();
            mVastAd.inView();
        }
    }

    private void onOutView() {
        mIsViewable = false;
        pause();
        mVastAd.outView();
    }

    /**
     * Requires a visible window and view. The view's centre, in window coordinates, must lie past
     * the content root's offset and, once shifted by that offset, fall inside the device
     * dimensions. Example: root at (0, 63), a 1080x400 view at (0, 300), display 1080x1920. The
     * centre is (540, 500); 437 > 0, 540 > 0, 563 < 1920 and 540 < 1080, so the view counts as in
     * view.
     */
    private boolean getViewability() {
        boolean isInView = false;
        int windowVisibility = getWindowVisibility();
        if (windowVisibility == VISIBLE && getVisibility() == VISIBLE && isShown()) {
            int rootX = 0;
            int rootY = 0;
            // getContext() must be an Activity here, or the cast fails.
            ViewGroup rootView = ((ViewGroup)((Activity)getContext()).getWindow().getDecorView().findViewById(android.R.id.content));
            if (rootView != null) {
                int[] rootLocation = new int[2];
                rootLocation[0] = rootView.getTop();
                rootLocation[1] = rootView.getLeft();
                rootView.getLocationInWindow(rootLocation);
                rootX = rootLocation[0];
                rootY = rootLocation[1];
            }
            int[] videoLocation = new int[2];
            videoLocation[0] = getTop();
            videoLocation[1] = getLeft();
            getLocationInWindow(videoLocation);
            int x = videoLocation[0];
            int y = videoLocation[1];
            Point deviceDimensions = DeviceUtils.getDeviceDimensions(mContext);
            int displayWidth = deviceDimensions.x;
            int displayHeight = deviceDimensions.y;

            int viewWidth = getWidth();
            int centerY = y + getHeight() / 2;
            if (centerY - rootY > 0) {
                int centerX = x + viewWidth / 2;
                if (centerX - rootX > 0) {
                    if (centerY + rootY < displayHeight && centerX + rootX < displayWidth) {
                        isInView = true;
                    }
                }
            }
        }
        return isInView;
    }

    private void process() {
        boolean currentlyViewable = getViewability();
        if (currentlyViewable != mIsViewable) {
            if (currentlyViewable) {
                onInView();
            }
            else {
                onOutView();
            }
        }
        onTimeUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        videoLoop.stop();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Log.d(toString() + ": onWindowVisibilityChanged:" + visibility);
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            videoLoop.start();
        } else {
            // Clears the completed flag, so an earlier completion no longer blocks play().
            isCompleted = false;
            videoLoop.stop();
        }
    }

    public interface VastVideoEventListener {
        void onPrepared();
        void onPlaying();
        void onCompletion();
        void onError(ErrorCode errorCode);
    }

    /**
     * Holds the player through a WeakReference and loops on its own thread. While running is set
     * and the thread is still current, it posts a process() call to the Handler every 100 ms.
     */
    private static class Runner implements Runnable {
        private volatile Thread thread = null;
        private Handler handler = null;
        volatile boolean running = false;
        private WeakReference<VastPlayer> mSelf;

        public Runner(VastPlayer self) {
            mSelf = new WeakReference<VastPlayer>(self);
        }

        public void start() {
            if (null == thread) {
                thread = new Thread(this);
            }

            if (null == handler) {
                handler = new Handler();
            }

            try {
                running = true;
                // Calling start() on a thread that is already started throws
                // IllegalThreadStateException, which is swallowed, so a repeated start() leaves
                // the loop as it is; after stop(), a fresh thread is created.
                thread.start();
            } catch (IllegalThreadStateException e) {
            }
        }

        public void stop() {
            running = false;
            // Clearing the thread makes the loop's identity check fail, so the old loop ends even
            // if start() sets running again before it wakes.
            thread = null;
        }

        @Override
        public void run() {
            // Ends once stop() or a later start() has replaced this thread.
            while (running && thread == Thread.currentThread()) {
                VastPlayer self = mSelf.get();
                if (self == null) {
                    stop();
                    break;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VastPlayer player = self;
                        if (player == null) {
                            return;
                        }
                        player.process();
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // keep on trying
                }
            }
        }
    }

}
