/*
 * Lets an ad activity be finished through in-process broadcasts. broadcastAction sends an action
 * tagged with an identifier through LocalBroadcastManager. Each receiver serves one
 * FullscreenManager and identifier, ignores intents carrying another identifier, and calls finish
 * on the manager for ACTION_FINISH. The filter is a single static instance shared by every
 * receiver.
 */
package com.nordelin.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FullscreenActivityBroadcastReceiver extends BroadcastReceiver {

	// Intent action for finishing the fullscreen activity
	public static final String ACTION_FINISH = "com.nordelin.action.activity.finish";

	private static IntentFilter sIntentFilter;

	private final FullscreenManager mAdManager;

	private final long mBroadcastIdentifier;
	private Context mContext;

	public FullscreenActivityBroadcastReceiver(final FullscreenManager adManager, final long broadcastIdentifier) {
		mAdManager = adManager;
		mBroadcastIdentifier = broadcastIdentifier;
		// Building the shared filter here ensures register has a non-null filter even if the
		// static getter was never called elsewhere.
		sIntentFilter = getHtmlInterstitialIntentFilter();
	}

	static void broadcastAction(final Context context, final long broadcastIdentifier, final String action) {
		Intent intent = new Intent(action);
		intent.putExtra(Const.ADACTIVITY_BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
	}

	/**
	 * Return a singleton instance of an intent filter with all the actions we will serve from the Ad activity.
	 *
	 * @return IntentFilter with Ad action constants.
	 */
	public static IntentFilter getHtmlInterstitialIntentFilter() {
		// Created lazily once; later calls and later receivers reuse the same object.
		if (sIntentFilter == null) {
			sIntentFilter = new IntentFilter();
			sIntentFilter.addAction(ACTION_FINISH);
		}
		return sIntentFilter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mAdManager == null) {
			return;
		}

		// A missing identifier reads as -1, which still matches a receiver created with -1.
		long broadcastIdentifier = intent.getLongExtra(Const.ADACTIVITY_BROADCAST_IDENTIFIER_KEY, -1L);
		if (mBroadcastIdentifier != broadcastIdentifier) {
			return;
		}

		if (ACTION_FINISH.equals(intent.getAction())) {
			mAdManager.finish();
		}
	}

	/**
	 * The context is kept only so that unregister can reach the same local broadcast manager.
	 */
	public void register(final Context context) {
		mContext = context;
		LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this, sIntentFilter);
	}

	/**
	 * Remove registration of the broadcast receiver from the context.
	 */
	public void unregister() {
		// Clearing the context makes a second unregister, or one made before register, do nothing.
		if (mContext != null) {
			LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(this);
			mContext = null;
		}
	}

}
