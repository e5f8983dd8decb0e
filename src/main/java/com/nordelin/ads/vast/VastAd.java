/*
 * Carries everything parsed from one VAST ad together with the best media file's network and
 * cached paths and the player's progress. The linear event methods, start through complete, each
 * queue that event's pings and then record the event in mVastEventState, which compareStateNext
 * reads to tell whether an event is still ahead; rewind returns it to NONE. The other event
 * methods and impressions only queue pings. Every batch goes through send to its own TrackingTask
 * on the shared pool, so several batches run in parallel.
 */
package com.nordelin.ads.vast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.nordelin.ads.AdRequestTask;
import com.nordelin.common.AsyncTasks;
import com.nordelin.common.Log;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed VAST ad with its playback state. The tracking methods send HTTP GETs, off the main
 * thread, to the URLs of the Tracking elements whose event attribute is the method's name (for
 * example "firstQuartile"), and the linear ones move the event state.
 */
public class VastAd implements Serializable {
    private String mVastVersion;
    private String mAdId;
    private String mAdSystem;
    private String mAdTitle;
    private String mDescription;
    private String mAdvertiser;
    private String mCreativeId;
    private String mSkipOffsetString;
    private String mDurationString;
    private String mClickThrough;
    /**
     * These collections have no setters; they are filled by adding to the objects the getters
     * return.
     */
    private final List<URL> mImpressions = new ArrayList<>();
    private final List<URL> mErrors = new ArrayList<>();
    private final List<URL> mClickTrackings = new ArrayList<>();
    /**
     * Keyed by the Tracking event attribute; an event with no Tracking element has no key, so
     * tracking it sends nothing.
     */
    private final Map<String, ArrayList<URL>> mTrackingEvents = new HashMap<>();
    private final List<MediaFile> mMediaFiles = new ArrayList<>();

    // apv_extension
    private String mLinkText;
    private String mDigestMediaFileNetworkUrl;
    private String mEndCreditImageUrl;
    private boolean mFullscreenEnabled;
    private boolean mLoopEnabled;
    private boolean mAutoRedirectEnabled;
    private boolean mAdTitleEnabled;

    private String mBestMediaFileNetworkUrl;
    private String mBestMediaFileDiskUrl;

    // Playback state
    private float mCurrentTime;
    private boolean mWasThroughSkipOffset;
    /**
     * Starts at NONE, so compareStateNext is true for every later event until START has been
     * tracked.
     */
    private VastEventState mVastEventState = VastEventState.NONE;

    /*
        Parsed values
     */

    public void setVastVersion(String vastVersion) {
        mVastVersion = vastVersion;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAdSystem(String adSystem) {
        mAdSystem = adSystem;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setAdvertiser(String advertiser) {
        mAdvertiser = advertiser;
    }

    public void setCreativeId(String creativeId) {
        mCreativeId = creativeId;
    }

    public void setSkipOffsetString(String skipOffsetString) {
        mSkipOffsetString = skipOffsetString;
    }

    public void setDurationString(String durationString) {
        mDurationString = durationString;
    }

    public String getClickThrough() {
        return mClickThrough;
    }

    public void setClickThrough(String clickThrough) {
        mClickThrough = clickThrough;
    }

    public List<URL> getImpressions() {
        return mImpressions;
    }

    public List<URL> getErrors() {
        return mErrors;
    }

    public List<URL> getClickTrackings() {
        return mClickTrackings;
    }

    public Map<String, ArrayList<URL>> getTrackingEvents() {
        return mTrackingEvents;
    }

    public List<MediaFile> getMediaFiles() {
        return mMediaFiles;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public void setLinkText(String linkText) {
        mLinkText = linkText;
    }

    public void setDigestMediaFileNetworkUrl(String digestMediaFileNetworkUrl) {
        mDigestMediaFileNetworkUrl = digestMediaFileNetworkUrl;
    }

    public String getEndCreditImageUrl() {
        return mEndCreditImageUrl;
    }

    public void setEndCreditImageUrl(String endCreditImageUrl) {
        mEndCreditImageUrl = endCreditImageUrl;
    }

    public boolean isFullscreenEnabled() {
        return mFullscreenEnabled;
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled) {
        mFullscreenEnabled = fullscreenEnabled;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        mLoopEnabled = loopEnabled;
    }

    public boolean isAutoRedirectEnabled() {
        return mAutoRedirectEnabled;
    }

    public void setAutoRedirectEnabled(boolean autoRedirectEnabled) {
        mAutoRedirectEnabled = autoRedirectEnabled;
    }

    public void setAdTitleEnabled(boolean adTitleEnabled) {
        mAdTitleEnabled = adTitleEnabled;
    }

    /*
        Media
     */

    public String getBestMediaFileNetworkUrl() {
        return mBestMediaFileNetworkUrl;
    }

    public void setBestMediaFileNetworkUrl(String bestMediaFileNetworkUrl) {
        mBestMediaFileNetworkUrl = bestMediaFileNetworkUrl;
    }

    /**
     * Path of the cached copy of the best media file, or null when it is not cached.
     */
    public String getBestMediaFileDiskUrl() {
        return mBestMediaFileDiskUrl;
    }

    public void setBestMediaFileDiskUrl(String bestMediaFileDiskUrl) {
        mBestMediaFileDiskUrl = bestMediaFileDiskUrl;
    }

    /*
        Playback state
     */

    public float getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(float currentTime) {
        mCurrentTime = currentTime;
    }

    /**
     * The Linear skipoffset in milliseconds: "HH:MM:SS" or "HH:MM:SS.mmm", or "n%" of the
     * Duration. 0 when the ad has no usable skipoffset.
     */
    public int getSkipOffset() {
        // A null skipoffset becomes the empty string, which splits into one part and so gives 0.
        String skipOffset = mSkipOffsetString == null ? "" : mSkipOffsetString.trim();
        if (skipOffset.endsWith("%")) {
            try {
                // Example: "25%" with a Duration of "00:00:30" gives 30000 * 25 / 100 = 7500 ms;
                // without a usable Duration it gives 0.
                float percent = Float.parseFloat(skipOffset.substring(0, skipOffset.length() - 1));
                return (int) (toMilliseconds(mDurationString) * percent / 100);
            } catch (NumberFormatException e) {
                Log.w("Invalid skipoffset: " + skipOffset);
                return 0;
            }
        }
        // Example: "00:00:05.500" gives 5.5 seconds, 5500 ms.
        return toMilliseconds(skipOffset);
    }

    public boolean wasThroughSkipOffset() {
        return mWasThroughSkipOffset;
    }

    public void setWasThroughSkipOffset(boolean wasThroughSkipOffset) {
        mWasThroughSkipOffset = wasThroughSkipOffset;
    }

    public VastEventState getVastEventState() {
        return mVastEventState;
    }

    public void setVastEventState(VastEventState vastEventState) {
        mVastEventState = vastEventState;
    }

    /**
     * True while the tracking has not yet reached state.
     */
    public boolean compareStateNext(VastEventState state) {
        // Relies on the declaration order of VastEventState: in state FIRST_QUARTILE,
        // compareStateNext(MIDPOINT) compares 2 with 3 and is true, while compareStateNext(START)
        // is false.
        return mVastEventState.compareTo(state) < 0;
    }

    /*
        Tracking
     */

    public void impressions() {
        // Impressions have no event state, so each call sends them again.
        send(mImpressions);
    }

    public void start() {
        track("start", VastEventState.START);
    }

    public void firstQuartile() {
        track("firstQuartile", VastEventState.FIRST_QUARTILE);
    }

    public void midpoint() {
        track("midpoint", VastEventState.MIDPOINT);
    }

    public void thirdQuartile() {
        track("thirdQuartile", VastEventState.THIRD_QUARTILE);
    }

    public void complete() {
        track("complete", VastEventState.COMPLETE);
    }

    public void pause() {
        track("pause");
    }

    public void resume() {
        track("resume");
    }

    public void mute() {
        track("mute");
    }

    public void unmute() {
        track("unmute");
    }

    /**
     * Playback starts over: the state and time go back to the beginning, so every event can fire
     * again.
     */
    public void rewind() {
        // The rewind pings are queued before the state returns to NONE; the skip-offset flag is
        // left as it was.
        track("rewind", VastEventState.NONE);
        mCurrentTime = 0;
    }

    public void fullscreen() {
        track("fullscreen");
    }

    public void exitFullscreen() {
        track("exitFullscreen");
    }

    public void inView() {
        track("inView");
    }

    public void outView() {
        track("outView");
    }

    /**
     * Sends the ClickTracking URLs and opens the ClickThrough URL in the browser.
     */
    public void clickThrough(Context context) {
        // Click trackings are sent even when there is no ClickThrough URL to open.
        send(mClickTrackings);
        if (mClickThrough == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mClickThrough.trim()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The state is overwritten whatever it was before and this method does not check
     * compareStateNext, so calling an event twice sends its pings twice.
     */
    private void track(String event, VastEventState state) {
        track(event);
        mVastEventState = state;
    }

    private void track(String event) {
        Log.d("tracking event: " + event);
        // get returns null for an event with no Tracking element, and send ignores null.
        send(mTrackingEvents.get(event));
    }

    private static void send(List<URL> urls) {
        if (urls != null && !urls.isEmpty()) {
            // toArray copies the list, so later changes to the list do not reach a task already
            // queued.
            AsyncTasks.safeExecuteOnExecutor(new TrackingTask(), urls.toArray(new URL[0]));
        }
    }

    /**
     * "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds; 0 when the text is missing or invalid.
     */
    private static int toMilliseconds(String time) {
        if (time == null) {
            return 0;
        }
        // Exactly three colon-separated parts are needed: "5.5" or "00:05" give 0.
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            // Hours and minutes must be whole numbers while seconds may have a fraction;
            // "00:01:02.25" gives 0 + 60 + 2.25 = 62.25 s.
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + Double.parseDouble(parts[2]);
            // Rounded to the nearest millisecond before narrowing, so 62.25 s becomes 62250.
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            Log.w("Invalid time: " + time);
            return 0;
        }
    }

    /**
     * Each URL gets its own connection; reading the response code sends the GET, and the body is
     * never read.
     */
    private static class TrackingTask extends AsyncTask<URL, Void, Void> {
        @Override
        protected Void doInBackground(URL... urls) {
            for (URL url : urls) {
                HttpURLConnection connection = null;
                try {
                    connection = AdRequestTask.openConnection(url);
                    Log.d("tracking " + url + ": " + connection.getResponseCode());
                } catch (IOException e) {
                    // A failed ping is logged and the loop goes on with the next URL.
                    Log.w("Tracking request failed: " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            return null;
        }
    }
}
