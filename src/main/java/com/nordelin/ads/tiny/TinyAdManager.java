/*
 * Loads a VAST video ad, picks the media file that best fits the screen, and shows it inline in a
 * TinyAdView, handing off to TinyFullscreenActivity when the view is clicked. load() first fetches
 * advertising ID info if Config has none, then starts a TinyVastRequest that calls back
 * vastAdDidLoaded or failedToLoadVastAd; on success the configuration is stored, the best media
 * file's network URL and any cached disk path are set, and either the current view starts or the
 * listener is told the ad is ready. showAd registers a screen-state receiver: screen off tears
 * everything down, and screen on either resumes with the configuration returned from fullscreen or
 * reloads the same tag. Fullscreen exchanges local broadcasts keyed by a persisted identifier, and
 * failure callbacks are posted through the Handler.
 */
package com.nordelin.ads.tiny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.view.ViewGroup;

import com.nordelin.ads.AdvertisingIdInfo;
import com.nordelin.ads.Config;
import com.nordelin.ads.Const;
import com.nordelin.ads.Env;
import com.nordelin.ads.ErrorCode;
import com.nordelin.ads.PlacementInfo;
import com.nordelin.ads.ScreenStateBroadcastReceiver;
import com.nordelin.ads.vast.MediaFile;
import com.nordelin.common.CacheService;
import com.nordelin.common.Log;
import com.nordelin.common.util.DeviceUtils;
import com.nordelin.common.util.Views;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TinyAdManager implements TinyVastRequest.VastRequestListener, ScreenStateBroadcastReceiver.ScreenStateBroadcastReceiverListener {
    private static final List<String> VIDEO_MIME_TYPES = Arrays.asList("video/mp4", "video/3gpp");
    /**
     * Fitness weights: the aspect-ratio score counts 30 and the area score 70, and the lowest
     * total wins.
     */
    private static final double ASPECT_RATIO_WEIGHT = 30.0;
    private static final double AREA_WEIGHT = 70.0;
    public static final String AD_CONFIGURATION_KEY = "AD_MANAGER_CONFIGURATION";
    private TinyAdListener mTinyAdListener;
    private Context mContext;
    private ViewGroup mContentView;
    private Config mConfig;
    private TinyVastRequest mRequesting;
    private TinyAdConfiguration mAdConfiguration;
    private TinyAdConfiguration mFullscreenAdConfiguration;
    private Handler mHandler;
    /**
     * Screen size in density-independent pixels, larger side times smaller; mScreenAspectRatio is
     * larger over smaller, so it is at least 1.
     */
    private int mScreenArea;
    private ScreenStateBroadcastReceiver mScreenStateBroadcastReceiver;
    private double mScreenAspectRatio;
    /**
     * Non-null while an advertising ID request is in flight, so repeated load() calls do not start
     * another.
     */
    private AdvertisingIdInfo mRequestingAdvertisingIdInfo;
    /**
     * Last tag passed to load(), reused when the advertising ID arrives and on reload after the
     * screen turns back on.
     */
    private String mVastString;
    /**
     * Positive identifier stamped on the fullscreen intent so broadcasts can be matched to this
     * manager's receiver.
     */
    private Long mAdManagerBroadcastIdentifier;
    private TinyAdManagerBroadcastReceiver mAdManagerBroadcastReceiver;
    private TinyAdView mAdView;

    public TinyAdManager(Context context, String pubId) {
        init(context, pubId, Env.PRODUCTION);
    }

    public TinyAdManager(Context context, String pubId, Env env) {
        // DEVELOPMENT turns on debug logging and TEST limits it to warnings; PRODUCTION, like the
        // two-argument constructor, leaves the level unchanged.
        if (env.equals(Env.DEVELOPMENT)) {
            Log.setLevel(Log.Level.DEBUG);
        } else if (env.equals(Env.TEST)) {
            Log.setLevel(Log.Level.WARNING);
        }

        init(context, pubId, env);
    }

    public void setTinyAdListener(TinyAdListener listener) {
        this.mTinyAdListener = listener;
    }

    public boolean isReady() {
        return mAdConfiguration != null;
    }

    protected TinyAdConfiguration getAdConfiguration() {
        return mAdConfiguration;
    }

    @Override
    public URL buildVastAdTagUrl(URL url) {
        try {
            return mConfig.buildVastAdTagUrl(url);
        } catch (MalformedURLException e) {
            Log.e(ErrorCode.UNSPECIFIED, e);
        }

        return null;
    }

    @Override
    public void vastAdDidLoaded(PlacementInfo placementInfo, TinyVastAd vastAd) {
        Log.d(this.toString() + ": Ad request is running...");
        // Clears any earlier or fullscreen-returned configuration before the new ad is stored.
        reset();
        mRequesting = null;
        // An ad with no media file has nothing to play.
        if (vastAd.getMediaFiles().isEmpty()) {
            failedToLoadVastAd(ErrorCode.NO_AD);
            return;
        }
        mAdConfiguration = new TinyAdConfiguration(vastAd, placementInfo);
        // The network URL must be chosen first, because the disk lookup uses it as the cache key.
        updateBestMediaFileNetworkUrl(mAdConfiguration.getVastAd());
        updateBestMediaFileDiskUrl(mAdConfiguration.getVastAd());
        ready();
    }

    @Override
    public void failedToLoadVastAd(ErrorCode error) {
        // Clearing the request lets the next load() start a fresh one.
        mRequesting = null;
        onFailedToPlayAd(error);
    }

    public void load() {
        load(null);
    }

    /**
     * Runs up to two passes: when Config has no advertising ID yet, the ID request's callback
     * calls load(mVastString) again, and that second pass reaches the ad request branch. The cast
     * requires the constructor's Context to be an Activity.
     */
    public void load(String vastAdTag) {
        mVastString = vastAdTag;

        if (!Views.hasHardwareAcceleration((Activity) mContext)) {
            onFailedToPlayAd(ErrorCode.HARDWARE_ACCELERATION_DISABLED);
            return;
        }

        // Once a configuration is held, load() does nothing; only reset(), through screen off, a
        // visibility reload or destroy(), allows a new request.
        if (isReady()) {
            Log.d("ad is already loaded");
            return;
        }

        if (mRequestingAdvertisingIdInfo != null) {
            Log.d(this.toString() + ": AdvertisingIdInfo request is running...");
        } else if (mConfig.getAdvertisingIdInfo() == null) {
            mRequestingAdvertisingIdInfo = new AdvertisingIdInfo(mContext, new AdvertisingIdInfo.AdvertisingIdInfoListener() {
                @Override
                public void advertisingIdInfoIsReady(AdvertisingIdInfo advertisingIdInfo) {
                    mRequestingAdvertisingIdInfo = null;
                    mConfig.setAdvertisingIdInfo(advertisingIdInfo);
                    load(mVastString);
                }
            });
            mRequestingAdvertisingIdInfo.request();
        } else {
            if (mRequesting != null) {
                Log.d(this.toString() + ": Ad request is running...");
            } else {
                try {
                    mRequesting = new TinyVastRequest(this);

                    // No tag fetches Config's ad request URL; a tag starting with "http" is fetched as
                    // a URL. Anything else is parsed as inline VAST XML on the handler thread.
                    if (mVastString == null || mVastString.startsWith("http")) {
                        mRequesting.load(mVastString == null ? mConfig.buildAdRequestURL(null) : new URL(mVastString));
                    } else {
                        // Inline XML is parsed on the Handler, which init created on the
                        // constructing thread's Looper.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRequesting.loadXML(mVastString);
                            }
                        });
                    }

                    Log.d(this.toString() + ": start ad requesting: " + vastAdTag);
                } catch (MalformedURLException e) {
                    // A malformed tag URL is reported to the listener as UNSPECIFIED.
                    Log.e(ErrorCode.UNSPECIFIED, e);
                    onFailedToPlayAd(ErrorCode.UNSPECIFIED);
                }
            }
        }
    }

    public void showAd(final ViewGroup contentView) {
        final TinyAdManager self = this;
        // Posted so the view work runs on the Handler's thread; any earlier view is removed first
        // so the container holds one ad view, and without a loaded ad the listener gets NO_AD.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    if (mAdView != null) {
                        Views.removeFromParent(mAdView);
                        mAdView = null;
                    }
                    mAdView = new TinyAdView(mContext, self);
                    mContentView = contentView;
                    mContentView.addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The screen receiver is registered only once a view is shown, so screen on
                    // and off events drive that view.
                    registerScreenStateBroadcastReceiver();
                } else {
                    onFailedToPlayAd(ErrorCode.NO_AD);
                }
            }
        });
    }

    public void destroy() {
        // Drops the ad and pending request before both receivers are unregistered and the view is
        // detached.
        reset();
        unregisterScreenStateBroadcastReceiver();
        unregisterAdManagerBroadcastReceiver();

        if (mAdView != null) {
            Views.removeFromParent(mAdView);
        }
    }

    /**
     * Sends impression tracking, then notifies the listener; it reads the configuration and
     * listener without null checks.
     */
    public void onReadyToPlayAd() {
        TinyVastAd vastAd = mAdConfiguration.getVastAd();
        vastAd.impressions();
        mTinyAdListener.onReadyToPlayAd();
    }

    protected void onClick() {
        if (isReady()) {
            enterFullscreen();
        }
    }

    protected void onClickThrough() {
        if (isReady()) {
            TinyVastAd vastAd = mAdConfiguration.getVastAd();
            vastAd.clickThrough(mContext);
        }
    }

    /**
     * The receiver is registered, and gets a new identifier, before the activity starts, so the
     * close broadcast carrying the updated configuration can be matched.
     */
    protected void enterFullscreen() {
        if (isReady()) {
            TinyVastAd vastAd = mAdConfiguration.getVastAd();
            vastAd.fullscreen();

            Log.d("enter fullscreen. current time = " + vastAd.getCurrentTime());

            registerAdManagerBroadcastReceiver(mContext);
            Intent intent = new Intent(mContext, TinyFullscreenActivity.class);
            intent.setAction(Intent.ACTION_VIEW);

            intent.putExtra(AD_CONFIGURATION_KEY, mAdConfiguration);
            intent.putExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, mAdManagerBroadcastIdentifier);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mContext.startActivity(intent);
        }
    }

    /**
     * The stored configuration is used by the next onAdViewVisible to resume playback, rather than
     * reloading.
     */
    protected void onExitFullscreen(TinyAdConfiguration config) {
        Log.d("on exit fullscreen: " + config);
        mFullscreenAdConfiguration = config;
        unregisterAdManagerBroadcastReceiver();
    }

    public void onFailedToPlayAd(final ErrorCode error) {
        // Logged at once, but the listener is called later on the Handler's thread; a missing
        // listener is skipped.
        Log.e(error);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTinyAdListener != null) {
                    mTinyAdListener.onFailedToPlayAd(error);
                }
            }
        });
    }

    protected void onAdViewVisible() {
        Log.d("onAdViewVisible " + mAdView);
        // After fullscreen closes, the returned configuration replaces the current one and the
        // view restarts. In any other case, such as screen on after screen off cleared the state,
        // the view is released and the same tag is loaded again.
        if (isReady() && mFullscreenAdConfiguration != null) {
            mAdConfiguration = mFullscreenAdConfiguration;
            mAdView.startAd();
            mFullscreenAdConfiguration = null;
        } else {
            reset();
            if (mAdView != null) {
                mAdView.release();
                mAdView = null;
            }
            load(mVastString);
        }
    }

    protected void onAdViewInvisible() {
        Log.d("onAdViewInvisible " + mAdView);
    }

    // ScreenStateBroadcastReceiverListener

    @Override
    public void onScreenOn() {
        onAdViewVisible();
    }

    @Override
    public void onScreenOff() {
        // Cancels any request and removes the view; since isReady() is then false, the next screen
        // on reloads.
        reset();

        if (mAdView != null) {
            mAdView.reset();
            Views.removeFromParent(mAdView);
            mAdView = null;
        }
    }

    // Private methods

    private void init(Context context, String pubId, Env env) {
        mContext = context;

        mConfig = Config.createInstance(context, env);
        mConfig.setPubId(pubId);

        mAdConfiguration = null;
        mHandler = new Handler();
        initializeScreenDimensions();
        CacheService.initialize(mContext);
    }

    private void ready() {
        Log.d("Ad is ready.");
        // A view exists when the ad was reloaded while shown, so it starts playing directly;
        // otherwise the listener decides when to show.
        if (mAdView != null) {
            mAdView.startAd();
        } else {
            onReadyToPlayAd();
        }
    }

    /**
     * Clears the ad state and cancels any request; the view and the receivers are left to the
     * callers.
     */
    private void reset() {
        mAdConfiguration = null;
        mFullscreenAdConfiguration = null;
        mContentView = null;
        if (mRequesting != null) {
            mRequesting.cancel();
            mRequesting = null;
        }
    }

    /**
     * Keeps only mp4 and 3gpp files with positive width and height and returns the one with the
     * lowest fitness. If none qualifies, it falls back to the first media file of
     * mAdConfiguration, so that field must already be set, as vastAdDidLoaded does.
     */
    private MediaFile selectBestMediaFile(List<MediaFile> mediaFiles) {
        double minimumFitness = Double.POSITIVE_INFINITY;
        MediaFile selectedMediaFile = null;

        for (MediaFile mediaFile : mediaFiles) {
            String mimeType = mediaFile.getType();
            String mediaUrl = mediaFile.getUrl().toString();

            if ((VIDEO_MIME_TYPES.contains(mimeType)) && (mediaUrl != null)) {
                int width = mediaFile.getWidth();
                int height = mediaFile.getHeight();

                if (width > 0 && height > 0) {
                    double fitness = calculateFitness(width, height);

                    if (fitness < minimumFitness) {
                        selectedMediaFile = mediaFile;
                        minimumFitness = fitness;
                    }
                }
            }
        }

        if ((selectedMediaFile == null) && !mAdConfiguration.getVastAd().getMediaFiles().isEmpty()) {
            selectedMediaFile = mAdConfiguration.getVastAd().getMediaFiles().get(0);
        }

        return selectedMediaFile;
    }

    /**
     * With a 640x360 screen (ratio 1.778, area 230400), a 640x360 file scores 0. A 1280x720 file
     * has aspect score 0 and area ratio 4, so 70*16*ln4 ≈ 1553. A 480x270 file has area ratio
     * 0.5625, so 70*0.316*0.575 ≈ 12.7. The squared area ratio makes oversized files cost far more
     * than undersized ones.
     */
    private double calculateFitness(int width, int height) {
        double aspectRatio = ((double) width / (double) height);
        double aspectRatioDifference = (aspectRatio / mScreenAspectRatio);
        double aspectRatioScore = Math.abs(Math.log(aspectRatioDifference));
        double areaRatio = (double) (width * height) / (double) mScreenArea;
        double areaPowerRatio = Math.pow(areaRatio, 2.0);
        double areaScore = areaPowerRatio * Math.abs(Math.log(areaRatio));
        return (ASPECT_RATIO_WEIGHT * aspectRatioScore) + (AREA_WEIGHT * areaScore);
    }

    /**
     * Points the ad at the cached copy when the chosen network URL is already in the disk cache,
     * and returns whether it was.
     */
    private boolean updateBestMediaFileDiskUrl(TinyVastAd vastAd) {
        String bestMediaFileNetworkUrl = vastAd.getBestMediaFileNetworkUrl();
        if (CacheService.containsKeyDiskCache(bestMediaFileNetworkUrl)) {
            vastAd.setBestMediaFileDiskUrl(CacheService.getFilePathDiskCache(bestMediaFileNetworkUrl));
            return true;
        }
        return false;
    }

    private void updateBestMediaFileNetworkUrl(TinyVastAd vastAd) {
        MediaFile bestMediaFile = selectBestMediaFile(vastAd.getMediaFiles());
        vastAd.setBestMediaFileNetworkUrl(bestMediaFile.getUrl().toString());
    }

   /**
    * Divides pixels by density and rounds up; a 1080x1920 screen at density 3 gives 640x360 dp, a
    * ratio of 1.778 and an area of 230400.
    */
   private void initializeScreenDimensions() {
        Point point = DeviceUtils.getDeviceDimensions(mContext);
        int larger = Math.max(point.x, point.y);
        int smaller = Math.min(point.x, point.y);

        Resources resources = mContext.getResources();
        float scale = resources.getDisplayMetrics().density;

        larger = (int) Math.ceil(larger / scale);
        smaller = (int) Math.ceil(smaller / scale);

        mScreenAspectRatio = (double)larger / (double)smaller;
        mScreenArea = larger * smaller;
    }

    /**
     * Returns the identifier stored under key, or creates one. -1 marks a missing value, and the
     * loop keeps only positive longs, so a new identifier never equals that marker and is reused
     * on later launches.
     */
    private Long generateIdentifier(String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Const.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        Long id = sharedPreferences.getLong(key, -1);

        if (id == -1) {
            Random random = new Random();
            do {
                id = random.nextLong();
            } while (id <= 0);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, id);
            editor.apply();
        }

        return id;
    }

    private void registerScreenStateBroadcastReceiver() {
        Log.d("register");
        // Unregistering first keeps more than one screen receiver from being active for this
        // manager.
        unregisterScreenStateBroadcastReceiver();
        mScreenStateBroadcastReceiver = new ScreenStateBroadcastReceiver(this);
        mScreenStateBroadcastReceiver.register(mContext);
    }

    private void unregisterScreenStateBroadcastReceiver() {
        Log.d("unregister");
        if (mScreenStateBroadcastReceiver != null) {
            mScreenStateBroadcastReceiver.unregister();
        }
    }

    private void registerAdManagerBroadcastReceiver(Context context) {
        unregisterAdManagerBroadcastReceiver();
        // Each fullscreen entry takes the persisted identifier and replaces any previous receiver.
        mAdManagerBroadcastIdentifier = generateIdentifier(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY);
        mAdManagerBroadcastReceiver = new TinyAdManagerBroadcastReceiver(this, mAdManagerBroadcastIdentifier);
        mAdManagerBroadcastReceiver.register(context);
    }

    private void unregisterAdManagerBroadcastReceiver() {
        if (mAdManagerBroadcastReceiver != null) {
            mAdManagerBroadcastReceiver.unregister();
        }
    }
}
