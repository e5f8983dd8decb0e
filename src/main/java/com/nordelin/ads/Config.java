/*
 * Collects device, network and app details and turns them into ad request URLs. The constructor
 * runs init, which caches the WebView user agent in a static field shared by all instances and
 * reads operator codes, name and country from TelephonyManager with placeholder fallbacks.
 * buildAdRequestURL chooses a base address from the Env and appends publisher, advertising id,
 * device, network and app parameters. It reads the AdvertisingIdInfo stored by
 * setAdvertisingIdInfo, so that setter and setPubId must be called first. buildVastAdTagUrl fills
 * macros in an existing tag URL from the same sources.
 */
package com.nordelin.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nordelin.common.Log;
import com.nordelin.common.util.DeviceUtils;
import com.nordelin.common.util.Dips;
import com.nordelin.common.util.Preconditions;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * Configuration for SDK.
 */
public class Config {

	private static final String DEVICE_ORIENTATION_PORTRAIT = "p";
	private static final String DEVICE_ORIENTATION_LANDSCAPE = "l";
	private static final String DEVICE_ORIENTATION_SQUARE = "s";
	private static final String DEVICE_ORIENTATION_UNKNOWN = "u";
	private static final int TYPE_ETHERNET = 9;
	private static final int UNKNOWN_NETWORK = -1;

	private Context mContext;
	private String mPubId;
	private Env mEnv;
	/**
	 * Static, so only the first instance looks up the user agent and later ones reuse it.
	 */
	private static String userAgent = null;

	private ConnectivityManager mConnectivityManager;
	private String mcc;
	private String mnc;
	private String networkOperatorName;
	private String networkCountryIso;

	private static final String IFA_PREFIX = "ifa:";
	private static final String SHA_PREFIX = "sha:";

	private AdvertisingIdInfo mAdvertisingIdInfo;

	/**
	 * Category sent in the nt parameter; its numeric id, not its name, ends up in the URL.
	 */
	public enum NetworkType {
		UNKNOWN(0), ETHERNET(1), WIFI(2), MOBILE(3);

		private final int mId;

		NetworkType(final int id) {
			mId = id;
		}

		@Override
		public String toString() {
			// Returning the id lets the enum be appended straight to the query string, so WIFI
			// appears as 2.
			return Integer.toString(mId);
		}

		/**
		 * All mobile sub-types collapse to MOBILE; anything unmatched, including the -1 used when
		 * no network is known, becomes UNKNOWN.
		 */
		private static NetworkType fromAndroidNetworkType(final int networkType) {
			switch (networkType) {
				case ConnectivityManager.TYPE_MOBILE:
				case ConnectivityManager.TYPE_MOBILE_DUN:
				case ConnectivityManager.TYPE_MOBILE_HIPRI:
				case ConnectivityManager.TYPE_MOBILE_MMS:
				case ConnectivityManager.TYPE_MOBILE_SUPL:
					return MOBILE;
				case ConnectivityManager.TYPE_WIFI:
					return WIFI;
				case TYPE_ETHERNET:
					return ETHERNET;
				default:
					return UNKNOWN;
			}
		}

		public int getId() {
			return mId;
		}
	}

	public static Config createInstance(final Context context, final Env env) {
		return new Config(context, env);
	}

	private Config(Context context, Env env) {
		// Holding the application context keeps this object from referencing an Activity that was
		// passed in.
		this.mContext = context.getApplicationContext();
		this.mEnv = env;
		init();
	}

	public Env getEnv() {
		return this.mEnv;
	}

	public void setEnv(Env env) {
		this.mEnv = env;
	}

	public String getPubId() {
		return this.mPubId;
	}

	public void setPubId(String pubId) {
		this.mPubId = pubId;
	}

	public AdvertisingIdInfo getAdvertisingIdInfo() {
		return mAdvertisingIdInfo;
	}

	public void setAdvertisingIdInfo(AdvertisingIdInfo advertisingIdInfo) {
		mAdvertisingIdInfo = advertisingIdInfo;
	}

	public String getMcc() {
		return this.mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return this.mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getNetworkOperatorName() {
		return this.networkOperatorName;
	}

	public void setNetworkOperatorName(String networkOperatorName) {
		this.networkOperatorName = networkOperatorName;
	}

	public String getNetworkCountryIso() {
		return this.networkCountryIso;
	}

	public void setNetworkCountryIso(String networkCountryIso) {
		this.networkCountryIso = networkCountryIso;
	}

	public static String getUserAgent() {
		return userAgent;
	}

	public URL buildAdRequestURL(String exId) throws MalformedURLException {
		String baseURL = "";

		// Any other Env, including null, selects the production address.
		if (mEnv == Env.DEVELOPMENT) {
			baseURL = Const.AD_REQUEST_URL_DEV;
		} else if (mEnv == Env.TEST) {
			baseURL = Const.AD_REQUEST_URL_TEST;
		} else {
			baseURL = Const.AD_REQUEST_URL;
		}

		StringBuffer url = new StringBuffer();
		// dnt is 1 when limit-ad-tracking is on. Values from the advertising info, Build and the
		// network fields are appended unencoded; only the model, operator name, app name, package
		// and exId pass through URLEncoder.
		url.append(baseURL)
				.append("?s=").append(mPubId)
				.append("&ty=").append(getAdvertisingIdInfo().getAdvertisingId())
				.append("&dnt=").append(getAdvertisingIdInfo().isLAT() ? "1" : "0")
				.append("&dt=").append("Android")
				.append("&dv=").append(Build.VERSION.RELEASE);
		try {
			// UTF-8 is a required Java charset, so these catch blocks only log; if one did fire,
			// the parameter name would stay in the URL without a value.
			url.append("&mdl=").append(URLEncoder.encode(Build.MODEL, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e(ErrorCode.UNSPECIFIED, e);
		}
		// cb carries the current time in milliseconds so each request URL differs.
		url.append("&sv=").append(Const.VERSION)
				.append("&cb=").append(System.currentTimeMillis());
		try {
			url.append("&cr=").append(URLEncoder.encode(networkOperatorName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e(ErrorCode.UNSPECIFIED, e);
		}
		// mcc, mnc and sci come from init, so they hold either the telephony values or the 999
		// placeholders.
		url.append("&mcc=").append(mcc)
				.append("&mnc=").append(mnc)
				.append("&sci=").append(networkCountryIso)
				.append("&oren=").append(getOrientationString())
				.append("&nt=").append(getActiveNetworkType())
				.append("&dnst=").append(getDensity())
				.append("&dsw=").append(getDeviceDimensions().x)
				.append("&dsh=").append(getDeviceDimensions().y)
				.append("&dl=").append(getDeviceLocale())
				.append("&dipw=").append(getDeviceScreenWidthDip())
				.append("&diph=").append(getDeviceScreenHeightDip());
		try {
			url.append("&appname=").append(URLEncoder.encode(this.getApplicationName(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e(ErrorCode.UNSPECIFIED, e);
		}
		try {
			url.append("&appid=").append(URLEncoder.encode(mContext.getPackageName(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e(ErrorCode.UNSPECIFIED, e);
		}
		// The exid parameter is left out entirely when exId is null.
		if (exId != null) {
			try {
				url.append("&exid=").append(URLEncoder.encode(exId, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				Log.e(ErrorCode.UNSPECIFIED, e);
			}
		}
		return new URL(url.toString());
	}

	/**
	 * Each macro is replaced in two spellings, bracketed and dollar-brace, and every occurrence of
	 * each is replaced. CACHEBUSTING and RANDOM are computed separately for each spelling.
	 */
	public URL buildVastAdTagUrl(URL adTagUrl) throws MalformedURLException {
		String tagUrl = adTagUrl.toString();
		tagUrl = tagUrl.replace("[user_id]", "" + getAdvertisingIdInfo().getAdvertisingId());
		// Only the app name is URI-encoded; the advertising id and package name go in as they are.
		tagUrl = tagUrl.replace("[app_name]", "" + Uri.encode(this.getApplicationName()));
		tagUrl = tagUrl.replace("[app_id]", "" + this.mContext.getPackageName());
		tagUrl = tagUrl.replace("[CACHEBUSTING]", "" + System.currentTimeMillis());
		tagUrl = tagUrl.replace("[RANDOM]", "" + getRandomString());

		tagUrl = tagUrl.replace("${user_id}", "" + getAdvertisingIdInfo().getAdvertisingId());
		tagUrl = tagUrl.replace("${app_name}", "" + Uri.encode(this.getApplicationName()));
		tagUrl = tagUrl.replace("${app_id}", "" + this.mContext.getPackageName());
		tagUrl = tagUrl.replace("${CACHEBUSTING}", "" + System.currentTimeMillis());
		tagUrl = tagUrl.replace("${RANDOM}", "" + getRandomString());

		return new URL(tagUrl);
	}

	private void init() {
		// set user agent string
		if (userAgent == null) {
			WebView webView = new WebView(mContext);
			WebSettings webSettings = webView.getSettings();
			userAgent = webSettings.getUserAgentString();
		}

		// set network information
		mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
		// The operator string holds the MCC in its first three characters followed by the MNC, so
		// 12345 splits into mcc 123 and mnc 45.
		String networkOperator = telephonyManager.getNetworkOperator();
		if (networkOperator != null && !networkOperator.equals("")) {
			mcc = networkOperator.substring(0, 3);
			mnc = networkOperator.substring(3);
		} else {
			// When no operator string is reported, both codes fall back to 999.
			mcc = "999";
			mnc = "999";
		}

		String networkOperatorName = telephonyManager.getNetworkOperatorName();
		if (networkOperatorName != null && !networkOperatorName.equals("")) {
			this.networkOperatorName = networkOperatorName;
		} else {
			// Placeholder name used when the operator name is null or empty.
			this.networkOperatorName = "Simulator";
		}

		String networkCountryIso = telephonyManager.getNetworkCountryIso();
		if (networkCountryIso != null && !networkCountryIso.equals("")) {
			this.networkCountryIso = networkCountryIso;
		} else {
			this.networkCountryIso = "999";
		}
	}

	/**
	 * Returns the package manager's label for this app as a string, or null when its own package
	 * cannot be found.
	 */
	private String getApplicationName() {
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			return String.valueOf(pm.getApplicationLabel(applicationInfo));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(ErrorCode.UNSPECIFIED, e);
		}
		return null;
	}

	/**
	 * Maps the configuration orientation to the one-letter code sent in the oren parameter.
	 */
	private String getOrientationString() {
		int orientation = mContext.getResources().getConfiguration().orientation;
		switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				return DEVICE_ORIENTATION_PORTRAIT;
			case Configuration.ORIENTATION_LANDSCAPE:
				return DEVICE_ORIENTATION_LANDSCAPE;
			case Configuration.ORIENTATION_SQUARE:
				return DEVICE_ORIENTATION_SQUARE;
			default:
				return DEVICE_ORIENTATION_UNKNOWN;
		}
	}

	private NetworkType getActiveNetworkType() {
		int androidNetworkType = UNKNOWN_NETWORK;
		// Without ACCESS_NETWORK_STATE, or with no active network, the type stays -1 and is
		// reported as UNKNOWN, which prints as 0.
		int permission = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);

		if (permission == PackageManager.PERMISSION_GRANTED) {
			NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				androidNetworkType = activeNetworkInfo.getType();
			}
		}
		return NetworkType.fromAndroidNetworkType(androidNetworkType);
	}

	private float getDensity() {
		return this.mContext.getResources().getDisplayMetrics().density;
	}

	private Locale getDeviceLocale() {
		return this.mContext.getResources().getConfiguration().locale;
	}

	private int getDeviceScreenWidthDip() {
		return Dips.screenWidthAsIntDips(this.mContext);
	}

	private int getDeviceScreenHeightDip() {
		return Dips.screenHeightAsIntDips(this.mContext);
	}

	private Point getDeviceDimensions() {
		// The NoThrow check returns false instead of throwing, which gives a 0 by 0 size when no
		// context is held.
		if (Preconditions.NoThrow.checkNotNull(this.mContext)) {
			return DeviceUtils.getDeviceDimensions(this.mContext);
		} else {
			return new Point(0, 0);
		}
	}

	private String getRandomString() {
		// SecureRandom helps create random numbers while
		// trying to avoid repetition
		SecureRandom random = new SecureRandom();
		// 130 random bits written in base 32 give at most 26 characters; this fills the RANDOM
		// macro.
		return new BigInteger(130, random).toString(32);
	}

}
