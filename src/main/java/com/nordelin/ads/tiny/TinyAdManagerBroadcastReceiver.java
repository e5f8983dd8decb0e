/*
 * Relays fullscreen ad events between a TinyAdManager and its fullscreen activity over
 * LocalBroadcastManager. The static broadcastAction helpers send an action stamped with a numeric
 * identifier, and optionally the ad configuration. onReceive drops intents whose identifier
 * differs from the one this receiver was built with and acts only on close, passing the returned
 * configuration to the manager's onExitFullscreen. A single static IntentFilter listing every
 * ACTION_ constant is shared by all receivers, and register and unregister pair up through the
 * application context.
 */
package com.nordelin.ads.tiny;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordelin.ads.Const;
import com.nordelin.ads.ErrorCode;
import com.nordelin.common.Log;

public class TinyAdManagerBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_READY_TO_PLAY = "com.nordelin.action.readytoplay";
    public static final String ACTION_FAILED_TO_PLAY = "com.nordelin.action.failedtoplay";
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
    public static final String ACTION_FINISH = "com.nordelin.action.finish";
    public static final String ACTION_REPLAY = "com.nordelin.action.replay";

    /**
     * Built lazily and shared; the constructor fills it because register reads the field directly.
     */
    private static IntentFilter sIntentFilter;

    private final TinyAdManager mAdManager;
    /**
     * Only intents carrying this exact identifier are handled.
     */
    private final long mBroadcastIdentifier;
    private Context mContext;

    public TinyAdManagerBroadcastReceiver(TinyAdManager adManager, long broadcastIdentifier) {
        mAdManager = adManager;
        mBroadcastIdentifier = broadcastIdentifier;
        sIntentFilter = getIntentFilter();
    }

    static void broadcastAction(Context context, long broadcastIdentifier, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        // The application context's LocalBroadcastManager is used, so any Context, including an
        // Activity, reaches the same receivers.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    static void broadcastAction(Context context, long broadcastIdentifier, String action, TinyAdConfiguration config) {
        Intent intent = new Intent(action);
        intent.putExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        // The configuration goes under the fullscreen activity's key, which onReceive reads back
        // on close.
        intent.putExtra(TinyFullscreenActivity.AD_CONFIGURATION_KEY, config);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static IntentFilter getIntentFilter() {
        // Built once with all fifteen ACTION_ constants; later calls return the same instance.
        if (null == sIntentFilter) {
            sIntentFilter = new IntentFilter();
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_READY_TO_PLAY);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_PLAYING);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_START);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_FIRST_QUARTILE);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_MIDPOINT);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_THIRD_QUARTILE);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_COMPLETION);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_CLICK);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_CLICK_THROUGH);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_UNMUTE);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_MUTE);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_CLOSE);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_REPLAY);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_FAILED_TO_PLAY);
            sIntentFilter.addAction(TinyAdManagerBroadcastReceiver.ACTION_FINISH);
        }
        return sIntentFilter;
    }

    // BroadcastReceiver

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("[AdManagerBroadcastReceiver] onReceive");

        if (mAdManager == null) {
            return;
        }

        // A missing extra yields -1, which never equals a positive identifier from
        // generateIdentifier, so unstamped intents are ignored.
        long broadcastIdentifier = intent.getLongExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, -1);
        if (mBroadcastIdentifier != broadcastIdentifier) {
            return;
        }

        // Only close is acted on; the other registered actions are received and ignored here.
        if (ACTION_CLOSE.equals(intent.getAction())) {
            TinyAdConfiguration config = (TinyAdConfiguration) intent.getSerializableExtra(TinyFullscreenActivity.AD_CONFIGURATION_KEY);
            mAdManager.onExitFullscreen(config);
        }
    }

    // Public methods

    public void register(Context context) {
        // The context is kept for unregister; a failed registration is logged, not thrown.
        mContext = context;
        try
        {
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(this, sIntentFilter);
        }
        catch (Exception exception)
        {
            Log.e(ErrorCode.UNSPECIFIED, exception);
        }
    }

    public void unregister() {
        // Does nothing unless register ran; clearing the context makes a second call a no-op, and
        // unregister errors are swallowed.
        if (mContext != null) {
            try
            {
                LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(this);
            }
            catch (Exception exception) { }
            mContext = null;
        }
    }
}
