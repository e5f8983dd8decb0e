/*
 * Lets other code close one particular TinyFullscreenActivity through the app-local broadcast bus.
 * broadcastAction sends an intent that carries a long identifier. Each registered receiver
 * finishes its own activity only when the action is ACTION_FINISH and the identifier equals the
 * one it was built with. The intent filter is one static instance shared by all receivers and
 * built lazily. register stores the context that unregister later needs.
 */
package com.nordelin.ads.tiny;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordelin.ads.Const;

public class TinyFullscreenActivityBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_FINISH = "com.nordelin.action.activity.finish";

    private static IntentFilter sIntentFilter;
    private final long mBroadcastIdentifier;
    private final TinyFullscreenActivity mActivity;
    private Context mContext;

    public TinyFullscreenActivityBroadcastReceiver(TinyFullscreenActivity activity, long broadcastIdentifier) {
        mActivity = activity;
        mBroadcastIdentifier = broadcastIdentifier;
        // Builds the shared static filter on first construction, so register() never passes a null
        // filter.
        sIntentFilter = getHtmlInterstitialIntentFilter();
    }

    static void broadcastAction(Context context, long broadcastIdentifier, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(Const.ADACTIVITY_BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);

        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static IntentFilter getHtmlInterstitialIntentFilter() {
        if (sIntentFilter == null) {
            sIntentFilter = new IntentFilter();
            sIntentFilter.addAction(ACTION_FINISH);
        }
        return sIntentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mActivity == null) {
            return;
        }

        // A broadcast without the extra reads as -1, so it reaches only a receiver constructed
        // with -1.
        long broadcastId = intent.getLongExtra(Const.ADACTIVITY_BROADCAST_IDENTIFIER_KEY, -1);

        if (mBroadcastIdentifier != broadcastId) {
            return;
        }

        String action = intent.getAction();
        if (ACTION_FINISH.equals(action)) {
            mActivity.finish();
        }
    }

    public void register(Context context) {
        mContext = context;
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this, sIntentFilter);
    }

    public void unregister() {
        // Skips unregistering when register() was never called or unregister() already ran.
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(this);
            mContext = null;
        }
    }
}
