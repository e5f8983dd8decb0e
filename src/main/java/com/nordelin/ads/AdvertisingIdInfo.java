/*
 * Fetches the device's advertising id and limit-ad-tracking flag from Google Play services on a
 * background thread, then notifies a listener. request() either reports an id already held or
 * starts the task. doInBackground fills the two fields. onPostExecute substitutes a random id with
 * tracking limited when the lookup failed, then posts the callback.
 */
package com.nordelin.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.nordelin.common.AsyncTasks;
import com.nordelin.common.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

public class AdvertisingIdInfo extends AsyncTask<String, Integer, String> {
	private static String SUCCESS = "success";
	private static String FAILED = "failed";

	private Context mContext;
	private AdvertisingIdInfoListener mCallback;
	private Handler mHandler;
	private String advertisingId;
	private boolean isLAT;

	public AdvertisingIdInfo(Context context, AdvertisingIdInfoListener callback) {
		mContext = context;
		mCallback = callback;
		// The no-argument Handler binds to the constructing thread's Looper, so the listener later
		// runs on that thread, and construction needs a thread that has one.
		mHandler = new Handler();
	}

	public String getAdvertisingId() {
		return advertisingId;
	}

	public boolean isLAT() {
		return isLAT;
	}

	public void request() {
		// An AsyncTask instance can execute only once, so once an id exists the listener is called
		// directly and synchronously instead.
		if (advertisingId != null) {
			mCallback.advertisingIdInfoIsReady(this);
		} else {
			AsyncTasks.safeExecuteOnExecutor(this);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext.getApplicationContext());

			advertisingId = adInfo.getId();
			isLAT = adInfo.isLimitAdTrackingEnabled();

			return SUCCESS;
		} catch(Exception e) {
			// Any failure, including Play services being unavailable, is logged and reported as
			// FAILED rather than thrown.
			Log.e(ErrorCode.UNSPECIFIED, e);
		}

		return FAILED;
	}

	@Override
	protected void onPostExecute(String result) {
		final AdvertisingIdInfo info = this;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Log.d("advertising id info is ready.");

				mCallback.advertisingIdInfoIsReady(info);
			}
		};

		if (result.equals(FAILED)) {
			// The fallback keeps the id non-null for request building and marks tracking as
			// limited.
			advertisingId = UUID.randomUUID().toString();
			isLAT = true;
		}

		// Posting defers the listener to a later turn of the Handler's loop instead of calling it
		// inline.
		mHandler.post(r);
	}

	/**
	 * A callback interface for a class that needs notification when {@code AdvertisingIdInfo} task
	 * has completed.
	 */
	public interface AdvertisingIdInfoListener {

		/**
		 * A callback for indicating that the {@code AdvertisingIdInfo} instance is ready for use.
		 *
		 * @param info
		 *            The reference to the {@code AdvertisingIdInfo} instance being tracked.
		 */
		public void advertisingIdInfoIsReady(AdvertisingIdInfo info);
	}

}
