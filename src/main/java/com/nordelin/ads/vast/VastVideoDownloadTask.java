/*
 * Streams a media file from the network straight into the disk cache on a background thread and
 * reports success on the main thread. The connection uses the same settings as ad requests, only a
 * 200 response is stored, and the stream and connection are closed whatever the outcome.
 */
package com.nordelin.ads.vast;

import android.os.AsyncTask;

import com.nordelin.ads.AdRequestTask;
import com.nordelin.common.CacheService;
import com.nordelin.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a media file into the CacheService disk cache, keyed by its URL. The listener is told
 * on the main thread whether the file was stored.
 */
public class VastVideoDownloadTask extends AsyncTask<String, Void, Boolean> {

    public interface VastVideoDownloadTaskListener {
        void onComplete(boolean success);
    }

    private final VastVideoDownloadTaskListener mListener;

    public VastVideoDownloadTask(VastVideoDownloadTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        String url = urls[0];
        HttpURLConnection connection = null;
        try {
            // The URL text itself, not the parsed URL, is the cache key, so a later lookup must
            // use the same string; a malformed URL throws an IOException and gives false.
            connection = AdRequestTask.openConnection(new URL(url));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("Media download failed: " + url + " " + connection.getResponseCode());
                return false;
            }
            InputStream input = connection.getInputStream();
            try {
                // Also false when the cache folder was never initialized, since CacheService then
                // has no file for the key.
                return CacheService.putToDiskCache(url, input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            Log.w("Media download failed: " + url, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A cancelled task never reaches this method, so its listener is not called.
        mListener.onComplete(success);
    }
}
