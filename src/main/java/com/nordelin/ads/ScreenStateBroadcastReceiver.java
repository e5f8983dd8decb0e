package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen turning on and off. These broadcasts only reach receivers registered at
 * runtime. SCREEN_ON and SCREEN_OFF are protected system broadcasts, so no export flag is needed.
 */
public class ScreenStateBroadcastReceiver extends BroadcastReceiver {

    public interface ScreenStateBroadcastReceiverListener {
        void onScreenOn();
        void onScreenOff();
    }

    private final ScreenStateBroadcastReceiverListener mListener;
    private Context mContext;

    public ScreenStateBroadcastReceiver(ScreenStateBroadcastReceiverListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            mListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            mListener.onScreenOff();
        }
    }

    public void register(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(this, filter);
    }

    /**
     * A null context means the receiver is not registered, so calling this again does nothing.
     */
    public void unregister() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
            mContext = null;
        }
    }
}
