/*
 * Runs one GET on a background thread, reads the whole body as UTF-8 text, and delivers the result
 * on the main thread. openConnection is also used by the media, image and tracking downloads, so
 * every request sends the same user agent and timeouts. mHeaders is written in doInBackground and
 * read only in onPostExecute.
 */
package com.nordelin.ads;

import android.os.AsyncTask;

import com.nordelin.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HTTP GET of an ad document. The listener gets the response headers and body, or (null, null)
 * when the request fails or the server does not answer 200.
 */
public class AdRequestTask extends AsyncTask<URL, Void, String> {

    /**
     * A cancelled task gets onCancelled instead of onPostExecute.
     */
    public interface AdRequestTaskListener {
        void onPostExecute(Map<String, List<String>> headers, String response);
        void onCancelled();
    }

    private final AdRequestTaskListener mListener;
    /**
     * Set only after a complete 200 body was read, and null otherwise.
     */
    private Map<String, List<String>> mHeaders;

    public AdRequestTask(AdRequestTaskListener listener) {
        mListener = listener;
    }

    /**
     * An HTTP connection with the SDK's user agent and timeouts.
     */
    public static HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (Config.getUserAgent() != null) {
            connection.setRequestProperty("User-Agent", Config.getUserAgent());
        }
        // The same limit covers connecting and each read, so a stalled server ends the request
        // with an IOException.
        connection.setConnectTimeout(Const.HTTP_REQUEST_TIMEOUT);
        connection.setReadTimeout(Const.HTTP_REQUEST_TIMEOUT);
        return connection;
    }

    @Override
    protected String doInBackground(URL... urls) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(urls[0]);
            // getResponseCode sends the request; any status but 200, including other 2xx codes
            // such as 204, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("Ad request failed: " + urls[0] + " " + connection.getResponseCode());
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
            } finally {
                input.close();
            }
            // Headers are kept only once the body was read in full, so a failed read never leaves
            // headers for onPostExecute.
            mHeaders = connection.getHeaderFields();
            return body.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            // Runtime exceptions are caught as well, so any failure reaches the listener as nulls
            // instead of ending the task with an exception.
            Log.e(ErrorCode.SERVER_ERROR, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // An empty 200 body is the empty string, not null, so it still comes with its headers.
        mListener.onPostExecute(response == null ? null : mHeaders, response);
    }

    @Override
    protected void onCancelled() {
        mListener.onCancelled();
    }
}
