/*
 * Wraps a MediaPlayer and a TextureView into one view. setVideoURL opens a new player and prepares
 * it asynchronously; start, pause and seekTo called before preparation finishes are recorded in
 * mTargetState and mSeekWhenPrepared and applied in the prepared callback. The surface comes from
 * the TextureView and may arrive before or after the player, so whichever comes second attaches
 * it. Errors, including a failure to open the source, reach the listener only for the current
 * player, and onMeasure and onLayout size and centre the texture from the reported video size.
 */
package com.nordelin.common;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Plays a video from a URL or a file path with a MediaPlayer, drawn into a TextureView child. The
 * video keeps its aspect ratio and is centred; a side of this view that is not fixed by its
 * parent follows the video's aspect ratio.
 */
public class VideoView extends ViewGroup {
    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states; ERROR, IDLE
     * and PREPARING do not.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface VideoViewListener {
        void onPrepared();
        void onCompletion();
        void onError();
    }

    private final TextureView mTextureView;
    /**
     * Bound to the main looper, so an open failure is reported on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the texture is available, and again after it is destroyed.
     */
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private VideoViewListener mListener;
    private String mVideoURL;
    // The player's state, and the state asked for by start()/pause() before the player was ready
    private int mCurrentState = STATE_IDLE;
    /**
     * Where the caller wants playback to end up; onPrepared starts the player only if this is
     * STATE_PLAYING.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * A seek asked for before preparation; 0 means none, so seeking to 0 early leaves nothing
     * pending.
     */
    private int mSeekWhenPrepared;
    /**
     * Kept so that each new player opened by openVideo gets the last volume set.
     */
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    /**
     * 0 until the player reports a size; onMeasure then lets the texture fill the view.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public VideoView(Context context) {
        super(context);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        // The texture is the only child; onLayout centres it.
        addView(mTextureView);
    }

    public void setVideoViewListener(VideoViewListener listener) {
        mListener = listener;
    }

    /**
     * Releases any earlier player and prepares the new video; the listener's onPrepared or onError
     * follows.
     */
    public void setVideoURL(String url) {
        mVideoURL = url;
        // A pending seek belongs to the previous video, so it is dropped.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    /**
     * Before preparation only the wish is recorded. Example: start() right after setVideoURL finds
     * STATE_PREPARING, sets the target to STATE_PLAYING, and onPrepared then calls start again to
     * begin playback.
     */
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a player that is playing is paused, but the target still changes, so a pause before
        // preparation stops onPrepared from starting playback.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // The seek went straight to the player, so nothing is left for onPrepared.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        // Without a player the values are only stored, and openVideo applies them.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // With mMediaPlayer null afterwards, the error listener ignores late callbacks from
            // the released player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    private void openVideo() {
        // Releases any earlier player first, so at most one is held.
        stopPlayback();
        mMediaPlayer = new MediaPlayer();
        // Listeners are set before prepareAsync, which is what leads to the prepared or error
        // callback.
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        try {
            mMediaPlayer.setDataSource(mVideoURL);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w("Unable to open video: " + mVideoURL, e);
            // The failed player is captured so that, if setVideoURL runs again before the post,
            // the error listener sees a replaced player and ignores it.
            final MediaPlayer mediaPlayer = mMediaPlayer;
            // Reported after setVideoURL returns, as errors of an asynchronous prepare are.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The state is set first so that the seekTo below reaches the player instead of being
            // stored again.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mediaPlayer.getVideoWidth();
            mVideoHeight = mediaPlayer.getVideoHeight();
            // The real video size is known now, so the view is measured again.
            requestLayout();

            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mListener != null) {
                // The listener is told before the deferred start below runs.
                mListener.onPrepared();
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // PLAYBACK_COMPLETED still counts as a playback state, so start and seekTo keep
            // working on the finished player.
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mListener != null) {
                mListener.onCompletion();
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // A player that has already been replaced by setVideoURL or released is ignored.
            if (mediaPlayer != mMediaPlayer) {
                // True marks the error handled, so the stale player does not go on to call the
                // completion listener.
                return true;
            }
            Log.w("Video error: " + what + ", " + extra);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mListener != null) {
                mListener.onError();
            }
            // Returning true keeps MediaPlayer from also reporting completion after the error.
            return true;
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            // A new size can change the aspect ratio, so the view is measured again.
            requestLayout();
        }
    };

    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) {
                // A player opened before the texture existed gets its surface here.
                mMediaPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (mMediaPlayer != null) {
                // The player is detached before the surface it draws into is released.
                mMediaPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // True lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only for an UNSPECIFIED side; under AT_MOST or
        // EXACTLY it takes the size the parent offers.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        boolean hasVideoSize = mVideoWidth > 0 && mVideoHeight > 0;
        if (hasVideoSize) {
            boolean widthExact = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
            boolean heightExact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
            // With one side fixed, the other follows the video's aspect ratio within its own
            // limit. Example: a 1280x720 video with width exactly 1080 and height at most 1920
            // gives height 1080 * 720 / 1280 = 607.
            if (widthExact && !heightExact) {
                height = resolveSize(width * mVideoHeight / mVideoWidth, heightMeasureSpec);
            } else if (heightExact && !widthExact) {
                width = resolveSize(height * mVideoWidth / mVideoHeight, widthMeasureSpec);
            }
        }
        setMeasuredDimension(width, height);

        int videoWidth = width;
        int videoHeight = height;
        if (hasVideoSize) {
            // Cross-multiplying compares aspect ratios in integers: a video wider than the view
            // fills the width and gets less height. Example: a 1000x1000 view and a 1280x720 video
            // give 1280000 > 720000, so the texture is 1000 by 1000 * 720 / 1280 = 562.
            if (mVideoWidth * height > width * mVideoHeight) {
                videoHeight = width * mVideoHeight / mVideoWidth;
            } else {
                // Otherwise the video fills the height: the 1080x607 view from above gives 776960,
                // not more than 777600, so the width is 607 * 1280 / 720 = 1079.
                videoWidth = height * mVideoWidth / mVideoHeight;
            }
        }
        // The texture is measured to exactly the fitted size; without a video size it fills the
        // view.
        mTextureView.measure(MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centring: a 562-high texture in a 1000-high view gets top (1000 - 562) / 2 = 219.
        int videoLeft = (right - left - mTextureView.getMeasuredWidth()) / 2;
        int videoTop = (bottom - top - mTextureView.getMeasuredHeight()) / 2;
        mTextureView.layout(videoLeft, videoTop, videoLeft + mTextureView.getMeasuredWidth(),
                videoTop + mTextureView.getMeasuredHeight());
    }
}
