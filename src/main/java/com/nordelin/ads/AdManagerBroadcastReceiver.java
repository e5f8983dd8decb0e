/*
 * Carries ad playback events from a sender to a single AdManager over the app-local broadcast bus.
 * A sender calls broadcastAction with an action and an identifier. Each receiver registered
 * through register gets every intent that matches the shared filter. onReceive forwards only
 * intents whose identifier equals the receiver's own, mapping each action to one AdManager
 * callback. A receiver must be registered with a context before it gets anything, and unregister
 * relies on that stored context; a close event notifies the manager and then unregisters the
 * receiver.
 */
package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordelin.common.Log;

public class AdManagerBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_READY_TO_PLAY = "com.nordelin.action.readytoplay";
    public static final String ACTION_PLAYING = "com.nordelin.action.playing";
    public static final String ACTION_START = "com.nordelin.action.start";
    public static final String ACTION_FIRST_QUARTILE = "com.nordelin.action.firstquartile";
    public static final String ACTION_MIDPOINT = "com.nordelin.action.midpoint";
    public static final String ACTION_THIRD_QUARTILE = "com.nordelin.action.thirdquartile";
    public static final String ACTION_COMPLETION = "com.nordelin.action.completion";
    public static final String ACTION_CLICK = "com.nordelin.action.click";
    public static final String ACTION_CLICK_THROUGH = "com.nordelin.action.clickthrough";
    public static final String ACTION_UNMUTE = "com.nordelin.action.unmute";
    public static final String ACTION_MUTE = "com.nordelin.action.mute";
    public static final String ACTION_CLOSE = "com.nordelin.action.close";
    public static final String ACTION_REPLAY = "com.nordelin.action.replay";
    public static final String ACTION_FAILED_TO_PLAY = "com.nordelin.action.failedtoplay";
    public static final String ACTION_FINISH = "com.nordelin.action.finish";

    private final AdManager mAdManager;
    /**
     * Only broadcasts carrying this exact identifier reach mAdManager, so several receivers can
     * listen for the same actions without reacting to each other's events.
     */
    private final long mBroadcastIdentifier;

    /**
     * Set by register and cleared by unregister; while it is null, unregister does nothing.
     */
    private Context mContext;
    /**
     * Static, so one filter object is built once and shared by all instances, because the action
     * list never varies.
     */
    private static IntentFilter sIntentFilter;

    public AdManagerBroadcastReceiver(AdManager adManager,
                                      long broadcastIdentifier) {
        mAdManager = adManager;
        mBroadcastIdentifier = broadcastIdentifier;
        // Makes sure the shared filter exists before register hands it to the broadcast manager.
        sIntentFilter = getIntentFilter();
    }

    /**
     * Tags the intent with the identifier so only the receiver holding that identifier acts on it.
     * It goes through the application context so the broadcast manager is the same one receivers
     * registered with, whatever context the caller passes.
     */
    static void broadcastAction(Context context,
                                long broadcastIdentifier,
                                String action) {

        Intent intent = new Intent(action);
        intent.putExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);

    }

    /**
     * Creates the filter on the first call and returns that same object afterwards. An action left
     * out of this list would never be delivered, even if onReceive had a branch for it.
     */
    public static IntentFilter getIntentFilter() {
        if (sIntentFilter == null) {
            sIntentFilter = new IntentFilter();
            sIntentFilter.addAction(ACTION_READY_TO_PLAY);
            sIntentFilter.addAction(ACTION_PLAYING);
            sIntentFilter.addAction(ACTION_START);
            sIntentFilter.addAction(ACTION_FIRST_QUARTILE);
            sIntentFilter.addAction(ACTION_MIDPOINT);
            sIntentFilter.addAction(ACTION_THIRD_QUARTILE);
            sIntentFilter.addAction(ACTION_COMPLETION);
            sIntentFilter.addAction(ACTION_CLICK);
            sIntentFilter.addAction(ACTION_CLICK_THROUGH);
            sIntentFilter.addAction(ACTION_UNMUTE);
            sIntentFilter.addAction(ACTION_MUTE);
            sIntentFilter.addAction(ACTION_CLOSE);
            sIntentFilter.addAction(ACTION_REPLAY);
            sIntentFilter.addAction(ACTION_FAILED_TO_PLAY);
            sIntentFilter.addAction(ACTION_FINISH);
        }
        return sIntentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("[AdManagerBroadcastReceiver] onReceive");
        if (mAdManager == null) {
            return;
        }
        // A missing extra reads as -1, so such intents are dropped unless this receiver was built
        // with identifier -1.
        long intentIdentifier = intent.getLongExtra(
                Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, -1);
        if (mBroadcastIdentifier != intentIdentifier) {
            return;
        }

        String action = intent.getAction();
        // Exactly one branch runs per intent; an action in the filter without a branch here, such
        // as finish, leads to no call.
        if (ACTION_READY_TO_PLAY.equals(action)) {
            mAdManager.onReadyToPlayAd();
        }
        else if (ACTION_PLAYING.equals(action)) {
            // Playback progress events set full screen before the callback runs; ready, click,
            // mute, unmute, close, replay and failure events leave that flag untouched.
            mAdManager.setIsFullScreen(true);
            mAdManager.onPlaying();
        }
        else if (ACTION_START.equals(action)) {
            mAdManager.setIsFullScreen(true);
            mAdManager.onStart();
        }
        else if (ACTION_FIRST_QUARTILE.equals(action)) {
            mAdManager.setIsFullScreen(true);
            mAdManager.onFirstQuartile();
        }
        else if (ACTION_MIDPOINT.equals(action)) {
            mAdManager.setIsFullScreen(true);
            mAdManager.onMidpoint();
        }
        else if (ACTION_THIRD_QUARTILE.equals(action)) {
            mAdManager.setIsFullScreen(true);
            mAdManager.onThirdQuartile();
        }
        else if (ACTION_COMPLETION.equals(action)) {
            mAdManager.setIsFullScreen(true);
            mAdManager.onCompletion();
        }
        else if (ACTION_CLICK.equals(action)) {
            mAdManager.onClick();
        }
        else if (ACTION_CLICK_THROUGH.equals(action)) {
            mAdManager.onClickThrough();
        }
        else if (ACTION_MUTE.equals(action)) {
            mAdManager.onMute();
        }
        else if (ACTION_UNMUTE.equals(action)) {
            mAdManager.onUnmute();
        }
        else if (ACTION_CLOSE.equals(action)) {
            mAdManager.onClose();
            // Stops further delivery once the ad closes; the receiver must call register again to
            // get more events.
            unregister();
        }
        else if (ACTION_REPLAY.equals(action)) {
            mAdManager.onReplay();
        }
        else if (ACTION_FAILED_TO_PLAY.equals(action)) {
            // The intent carries no error detail, so the failure is reported with a generic code.
            mAdManager.onFailedToPlayAd(ErrorCode.UNSPECIFIED);
        }
    }

    public void register(Context context) {
        mContext = context;
        try {
            // Any exception from registering is logged and not passed to the caller.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this, sIntentFilter);
        } catch (Exception ex) {
            Log.e(ErrorCode.UNSPECIFIED, ex);
        }
    }

    public void unregister() {
        if (mContext != null) {
            try {
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(this);
            }
            catch (Exception ex) {}
            // Cleared even when unregistering threw, so a second call does nothing.
            mContext = null;
        }
    }

}
