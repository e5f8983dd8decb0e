package com.nordelin.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows one frame at a time of a horizontal sprite sheet, scaled to the view's size. While shown,
 * the next frame is drawn every frame interval, looping back to the first.
 */
public class SpriteImageView extends View {
    private Bitmap mSpriteSheet;
    private int mFrameCount = 1;
    private int mFrameWidth;
    private int mFrameInterval;
    private int mCurrentFrame;
    private boolean mAnimating;
    private final Rect mSourceRect = new Rect();
    private final Rect mDestinationRect = new Rect();

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (mAnimating) {
                mCurrentFrame = (mCurrentFrame + 1) % mFrameCount;
                invalidate();
                postDelayed(this, mFrameInterval);
            }
        }
    };

    public SpriteImageView(Context context) {
        super(context);
    }

    /**
     * @param frameCount    number of frames side by side in the sheet
     * @param frameWidth    width of one frame in the sheet, in pixels
     * @param frameInterval time each frame is shown, in milliseconds
     */
    public void setSpriteSheetConfig(int frameCount, int frameWidth, int frameInterval) {
        mFrameCount = frameCount;
        mFrameWidth = frameWidth;
        mFrameInterval = frameInterval;
        mCurrentFrame = 0;
        invalidate();
    }

    public void setSpriteSheet(Bitmap spriteSheet) {
        mSpriteSheet = spriteSheet;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        if (!mAnimating) {
            mAnimating = true;
            postDelayed(mNextFrame, mFrameInterval);
        }
    }

    public void hide() {
        mAnimating = false;
        removeCallbacks(mNextFrame);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimating = false;
        removeCallbacks(mNextFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSpriteSheet == null) {
            return;
        }
        int left = mCurrentFrame * mFrameWidth;
        mSourceRect.set(left, 0, left + mFrameWidth, mSpriteSheet.getHeight());
        mDestinationRect.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mSpriteSheet, mSourceRect, mDestinationRect, null);
    }
}
