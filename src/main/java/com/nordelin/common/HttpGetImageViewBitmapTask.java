package com.nordelin.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nordelin.ads.AdRequestTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the given URL and shows it in the ImageView. A failed download leaves the
 * ImageView as it is.
 */
public class HttpGetImageViewBitmapTask extends AsyncTask<String, Void, Bitmap> {
    private final Context mContext;
    private final ImageView mImageView;

    public HttpGetImageViewBitmapTask(Context context, ImageView imageView) {
        mContext = context;
        mImageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return downloadBitmap(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            mImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    /**
     * HTTP GET of an image; returns null when the request fails or the data is not an image.
     */
    static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = AdRequestTask.openConnection(new URL(url));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("Image request failed: " + url + " " + connection.getResponseCode());
                return null;
            }
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            Log.w("Image request failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
