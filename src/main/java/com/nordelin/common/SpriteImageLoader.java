/*
 * Fetches a sprite sheet in the background with the shared image download and sets it on the view
 * on the main thread.
 */
package com.nordelin.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Downloads a sprite sheet and hands it to its SpriteImageView.
 */
public class SpriteImageLoader extends AsyncTask<String, Void, Bitmap> {
    private final SpriteImageView mSpriteImageView;

    public SpriteImageLoader(SpriteImageView spriteImageView) {
        mSpriteImageView = spriteImageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return HttpGetImageViewBitmapTask.downloadBitmap(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed download keeps whatever sheet the view already had.
        if (bitmap != null) {
            mSpriteImageView.setSpriteSheet(bitmap);
        }
    }
}
