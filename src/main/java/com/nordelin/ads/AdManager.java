/*
 * Runs the life cycle of one video ad. It fetches the advertising ID if needed, requests a VAST
 * ad, and picks the media file that best fits the screen. It can cache that file on disk, then
 * play it in an AdView or in FullscreenActivity. Fields hold the shared state:
 * mRequestingAdvertisingIdInfo and mRequesting stop requests from overlapping, while mIsReady and
 * mAdConfiguration describe the loaded ad, and reset() clears them. Callers run load() and then
 * showAd() or showInterstitial(). View events come back through the AdViewListener methods and go
 * on to the app's listeners, mostly posted to the Handler of the thread that built this object.
 */
package com.nordelin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.ViewGroup;

import com.nordelin.ads.vast.MediaFile;
import com.nordelin.ads.vast.VastAd;
import com.nordelin.ads.vast.VastEventState;
import com.nordelin.ads.vast.VastRequest;
import com.nordelin.ads.vast.VastVideoDownloadTask;
import com.nordelin.common.AsyncTasks;
import com.nordelin.common.CacheService;
import com.nordelin.common.Log;
import com.nordelin.common.util.DeviceUtils;
import com.nordelin.common.util.Views;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class AdManager implements AdViewListener, VastRequest.VastRequestListener,
        ScreenStateBroadcastReceiver.ScreenStateBroadcastReceiverListener {

    public static final String AD_CONFIGURATION_KEY = "AD_CONFIGURATION";

    public enum PreloadType {
        /**
         * With NONE, vastAdDidLoaded takes neither branch, so the ad is neither downloaded nor
         * marked ready at that point.
         */
        NONE,       // No preloading
        METADATA,   // The default - metadata is loaded ahead; the media file is taken from the
                    //               local cache when it is already there
        ALL         // Metadata is loaded and the media file is downloaded to the local cache ahead
    }

    /**
     * Weights used by calculateFitness: a mismatch in area counts 70/30 as heavily as the
     * same-sized log error in aspect ratio.
     */
    private static final double AREA_WEIGHT = 70.0;
    private static final double ASPECT_RATIO_WEIGHT = 30.0;
    /**
     * Only media files with one of these MIME types are ranked by selectBestMediaFile; other types
     * are used only as the first-file fallback.
     */
    private static final List<String> VIDEO_MIME_TYPES = Arrays.asList(
            "video/mp4",
            "video/3gpp"
    );

    private Context mContext;
    private ViewGroup mContentView;
    private Config mConfig;
    /**
     * Non-null only while an advertising-ID lookup is in flight; load() checks it so that a second
     * lookup is not started.
     */
    private AdvertisingIdInfo mRequestingAdvertisingIdInfo;
    /**
     * Non-null only while a VAST request is running; reset() cancels it, and both VAST callbacks
     * clear it.
     */
    private VastRequest mRequesting;
    private AdConfiguration mAdConfiguration;
    private AdView mAdView;
    /**
     * Created in init with no Looper argument, so it posts to the thread that built this object;
     * that thread must have a Looper.
     */
    private Handler mHandler;
    private AdListener mAdListener;
    private NativeAdListener mNativeAdListener;
    private AdPlayTimeListener mAdPlayTimeListener;
    private AdClickThroughListener mAdClickThroughListener;
    private boolean mIsReady;
    private boolean mIsFullScreen = false;
    private PreloadType mPreloadType;
    private int mBackgroundColor;
    private ScreenStateBroadcastReceiver mScreenStateBroadcastReceiver;
    /**
     * Screen shape in dp as long side over short side, so it is always at least 1; fixed once in
     * initializeScreenDimensions.
     */
    private double mScreenAspectRatio;
    private int mScreenArea;
    private boolean mReplayButtonEnabled = true;
    private boolean mSoundButtonEnabled = true;
    private boolean mCompletionReplayButtonEnabled = false;
    private boolean mEqualizerHidden = true;
    private boolean mClickActionDisabled = false;
    private boolean mPlaybackFromBeginningOnFullscreen = false;
    private boolean mAutoPlayEnabled = true;
    /**
     * External ID for the last load call, kept so that the advertising-ID callback and
     * onAdViewVisible can reload with it.
     */
    private String mExId;

    private AdManagerBroadcastReceiver mAdManagerBroadcastReceiver;
    /**
     * Null until a full-screen activity is first launched; afterwards it holds the persisted
     * positive ID that pairs broadcasts with that activity.
     */
    private Long mAdManagerBroadcastIdentifier;

    /**
     * DEVELOPMENT sets DEBUG logging and TEST sets WARNING. For any other Env, including
     * PRODUCTION, the current log level stays unchanged.
     */
    public AdManager(Context context, String pubId, Env env) {
        if (env.equals(Env.DEVELOPMENT)) {
            Log.setLevel(Log.Level.DEBUG);
        } else if (env.equals(Env.TEST)) {
            Log.setLevel(Log.Level.WARNING);
        }
        init(context, pubId, env);
    }

    /**
     * Same as the three-argument form with PRODUCTION, and it never touches the log level.
     */
    public AdManager(Context context, String pubId) {
        init(context, pubId, Env.PRODUCTION);
    }

    /*
        Public Getters/Setters
     */

    // Ad View Listener
    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setNativeAdListener(NativeAdListener nativeAdListener) {
        mNativeAdListener = nativeAdListener;
    }

    public void setAdPlayTimeListener(AdPlayTimeListener adPlayTimeListener) {
        mAdPlayTimeListener = adPlayTimeListener;
    }

    public void setAdClickThroughListener(AdClickThroughListener adClickThroughListener) {
        mAdClickThroughListener = adClickThroughListener;
    }

    // The default is PreloadType.METADATA
    public void setPreloadType(PreloadType preloadType) {
        mPreloadType = preloadType;
    }

    // Full screen background color ARGB value
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    @Override
    public boolean isReplayButtonEnabled() {
        return mReplayButtonEnabled;
    }

    public void setReplayButtonEnabled(boolean isReplayButtonEnabled) {
        mReplayButtonEnabled = isReplayButtonEnabled;
    }

    @Override
    public boolean isSoundButtonEnabled() {
        return mSoundButtonEnabled;
    }

    public void setSoundButtonEnabled(boolean isSoundButtonEnabled) {
        mSoundButtonEnabled = isSoundButtonEnabled;
    }

    @Override
    public boolean isCompletionReplayButtonEnabled() {
        return mCompletionReplayButtonEnabled;
    }

    public void setClickActionDisabled(boolean clickActionDisabled) {
        mClickActionDisabled = clickActionDisabled;
    }

    @Override
    public boolean isClickActionDisabled() {
        return mClickActionDisabled;
    }

    public void setEqualizerHidden(boolean equalizerHidden) {
        mEqualizerHidden = equalizerHidden;
    }

    @Override
    public boolean isEqualizerHidden() {
        return mEqualizerHidden;
    }

    public void setPlaybackFromBeginningOnFullscreen(boolean isPlaybackFromBeginningOnFullscreen) {
        mPlaybackFromBeginningOnFullscreen = isPlaybackFromBeginningOnFullscreen;
    }

    @Override
    public boolean isPlaybackFromBeginningOnFullscreen() {
        return mPlaybackFromBeginningOnFullscreen;
    }

    public void setCompletionReplayButtonEnabled(boolean isCompletionReplayButtonEnabled) {
        mCompletionReplayButtonEnabled = isCompletionReplayButtonEnabled;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return mAutoPlayEnabled;
    }

    public void setAutoPlayEnabled(boolean isAutoPlayEnabled) {
        mAutoPlayEnabled = isAutoPlayEnabled;
    }

    @Override
    public AdConfiguration getAdConfiguration() {
        return mAdConfiguration;
    }

    @Override
    public boolean isReady() {
        return mIsReady;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        // reset() sets this back to false, and enterFullscreen sets it to true after launching the
        // activity.
        this.mIsFullScreen = isFullScreen;
    }

    @Override
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public int getBaseControlSize() {
        return Const.BASE_CONTROL_SIZE;
    }

    /*
        Public 'Load and Show' Methods
     */

    @Override
    public URL buildVastAdTagUrl(URL networkUrl) {
        // Returns null when the tag URL cannot be formed; the MalformedURLException is logged and
        // not rethrown.
        URL url = null;
        try {
            url = mConfig.buildVastAdTagUrl(networkUrl);
        } catch (MalformedURLException e) {
            Log.e(ErrorCode.UNSPECIFIED, e);
        }
        return (url);
    }

    /*
        VastRequestListener Methods
     */

    @Override
    public void vastAdDidLoaded(PlacementInfo placementInfo, VastAd vastAd) {
        Log.d(this.toString() + ": " + "Ad request is running...");
        // Clears any earlier ad, flags and pending request before the new ad is stored, so the old
        // configuration never mixes with the new one.
        reset();

        mRequesting = null;
        // An ad with no media file has nothing to play.
        if (vastAd.getMediaFiles().isEmpty()) {
            failedToLoadVastAd(ErrorCode.NO_AD);
            return;
        }

        // mAdConfiguration must be set before the next call, because selectBestMediaFile falls
        // back to this configuration's first media file.
        mAdConfiguration = new AdConfiguration(vastAd, placementInfo);
        updateBestMediaFileNetworkUrl(mAdConfiguration.getVastAd());

        // Under ALL, readiness waits for the cached file in downloadMediaFile. Under METADATA, the
        // cache lookup's result is ignored, so the ad becomes ready whether or not the file is on
        // disk.
        if (mPreloadType.equals(PreloadType.ALL)) {
            downloadMediaFile(mAdConfiguration.getVastAd());
        } else if (mPreloadType.equals(PreloadType.METADATA)) {
            updateBestMediaFileDiskUrl(mAdConfiguration.getVastAd());
            ready();
        }
    }

    @Override
    public void failedToLoadVastAd(ErrorCode errorCode) {
        // Clearing the request first lets a later load() start a new one instead of logging that a
        // request is running.
        mRequesting = null;

        onFailedToPlayAd(errorCode);
    }

    @Override
    public void load() {
        load(null);
    }

    /**
     * The checks run in a fixed order: hardware acceleration, an already loaded ad, a pending ID
     * lookup, a missing advertising ID, and then a running request. Only when all pass is a VAST
     * request sent. mContext is cast to Activity here, so this AdManager must have been built with
     * an Activity.
     */
    public void load(String exId) {
        mExId = exId;
        if (!Views.hasHardwareAcceleration((Activity) mContext)) {
            onFailedToPlayAd(ErrorCode.HARDWARE_ACCELERATION_DISABLED);
        } else if (isReady()) {
            Log.d("ad is already loaded");
        } else if (this.mRequestingAdvertisingIdInfo != null) {
            Log.d(this.toString() + ": " + "AdvertisingIdInfo request is running...");
        } else if (mConfig.getAdvertisingIdInfo() == null) {
            // The listener clears the guard, stores the ID in mConfig and calls load again. That
            // second pass gets past this branch and reaches the request branch.
            this.mRequestingAdvertisingIdInfo = new AdvertisingIdInfo(
                    mContext,
                    new AdvertisingIdInfo.AdvertisingIdInfoListener() {
                        @Override
                        public void advertisingIdInfoIsReady(AdvertisingIdInfo advertisingIdInfo) {
                            AdManager.this.mRequestingAdvertisingIdInfo = null;
                            AdManager.this.mConfig.setAdvertisingIdInfo(advertisingIdInfo);
                            AdManager.this.load(mExId);
                        }
                    }
            );
            this.mRequestingAdvertisingIdInfo.request();
        } else if (mRequesting != null) {
            Log.d(this.toString() + ": " + "Ad request is running...");
        } else {
            try {
                URL url = mConfig.buildAdRequestURL(mExId);
                mRequesting = new VastRequest(this);
                mRequesting.load(url);
                Log.d(this.toString() + ": " + "start ad requesting: " + url.toString());
            } catch (MalformedURLException e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
                onFailedToPlayAd(ErrorCode.UNSPECIFIED);
            }
        }
    }

    /**
     * Work is posted to the Handler, so readiness is checked when the Runnable runs and not at
     * call time. Any earlier AdView is removed before a new one fills contentView.
     */
    public void showAd(final ViewGroup contentView) {
        final AdManager self = this;

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    if (mAdView != null) {
                        Views.removeFromParent(mAdView);
                        mAdView = null;
                    }
                    mAdView = new AdView(self, mContext);
                    mContentView = contentView;
                    mContentView.addView(mAdView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                } else {
                    // Reported as NO_AD whenever no loaded ad is ready, including when a load is
                    // still in progress.
                    onFailedToPlayAd(ErrorCode.NO_AD);
                }
            }
        });
    }

    /**
     * Clears ad state, cancels any request and unregisters both receivers before detaching the
     * view. The mAdView field itself keeps its reference.
     */
    public void destroy() {
        reset();
        unregisterScreenStateBroadcastReceiver();
        unregisterAdManagerBroadcastReceiver();

        if (mAdView != null) {
            Views.removeFromParent(mAdView);
        }
    }

    /*
        AdViewListener Methods
     */

    public void onReadyToPlayAd() {
        // The native listener is used only when mAdListener is also set; it then gets the title
        // and description instead of mAdListener's callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    // Generate Native Ad instead
                    if (mNativeAdListener != null) {
                        NativeAd nativeAd = new NativeAd();
                        nativeAd.setAdTitle(mAdConfiguration.getVastAd().getAdTitle());
                        nativeAd.setAdDescription(mAdConfiguration.getVastAd().getDescription());
                        mNativeAdListener.onReadyToPlayAdForNativeAd(nativeAd);

                    } else {
                        mAdListener.onReadyToPlayAd();
                    }
                }
            }
        });
    }

    @Override
    public void onPlaying() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onPlayingAd();
                }
            }
        });
    }

    @Override
    public void onStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdPlayTimeListener != null) {
                    mAdPlayTimeListener.onStart();
                }
            }
        });
    }

    @Override
    public void onFirstQuartile() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdPlayTimeListener != null) {
                    mAdPlayTimeListener.onFirstQuartile();
                }
            }
        });
    }

    @Override
    public void onMidpoint() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdPlayTimeListener != null) {
                    mAdPlayTimeListener.onMidpoint();
                }
            }
        });
    }

    @Override
    public void onThirdQuartile() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdPlayTimeListener != null) {
                    mAdPlayTimeListener.onThirdQuartile();
                }
            }
        });
    }

    @Override
    public void onCompletion() {
        // Unlike the quartile callbacks, this and the mute, unmute, close, replay and click
        // callbacks call the listener directly on the caller's thread without posting.
        if (mAdListener != null) {
            mAdListener.onCompletionAd();
        }
    }

    @Override
    public void onClick() {
        // Clicks act only when clicks are enabled, an ad is ready and the skip offset has passed.
        // The ad then goes full screen if it allows that and compareStateNext(COMPLETE) holds;
        // otherwise it goes to the click-through.
        if (!isClickActionDisabled() && isReady() && mAdConfiguration.getVastAd().wasThroughSkipOffset()) {
            if (mAdConfiguration.getVastAd().isFullscreenEnabled() &&
                    mAdConfiguration.getVastAd().compareStateNext(VastEventState.COMPLETE)) {
                enterFullscreen();
            } else {
                onClickThrough();
            }
        }

        // The app is told of every click, even when the click itself did nothing.
        if (mAdListener != null) {
            mAdListener.onClickAd();
        }
    }

    @Override
    public void onClickThrough() {
        // Does nothing in full screen or when the ad has no click-through URL. The redirect
        // listener fires before the browser is opened, and the open also needs a ready ad.
        if (!isFullScreen() && mAdConfiguration.getVastAd().getClickThrough() != null) {
            if (mAdClickThroughListener != null) {
                mAdClickThroughListener.onRedirectToBrowser();
            }

            if (isReady()) {
                mAdConfiguration.getVastAd().clickThrough(mContext);
            }
        }
    }

    @Override
    public void onThroughSkipOffset() {
        // Do nothing
    }

    public void enterFullscreen() {
        mAdConfiguration.getVastAd().fullscreen();

        // Must come before the Intent is built, because it sets the broadcast identifier that is
        // put into the Intent below.
        registerAdManagerBroadcastReceiver(mContext);

        if (mPlaybackFromBeginningOnFullscreen) {
            // Rewinding before the configuration goes into the Intent makes the full-screen
            // activity start from zero with a fresh event state.
            mAdConfiguration.getVastAd().setCurrentTime(0);
            mAdConfiguration.getVastAd().setVastEventState(VastEventState.NONE);
        }

        Intent intent = new Intent(mContext, FullscreenActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(AdManager.AD_CONFIGURATION_KEY, mAdConfiguration);
        intent.putExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, mAdManagerBroadcastIdentifier);
        intent.putExtra("PLAY_MORE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // NO_HISTORY keeps the full-screen activity off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mContext.startActivity(intent);

        this.mIsFullScreen = true;
    }

    @Override
    public void onUnmute() {
        if (mAdListener != null) {
            mAdListener.onUnmuteAd();
        }
    }

    @Override
    public void onMute() {
        if (mAdListener != null) {
            mAdListener.onMuteAd();
        }
    }

    @Override
    public void onClose() {
        if (mAdListener != null) {
            mAdListener.onCloseAd();
        }

        // Runs after the listener so that the listener can still read the ad configuration during
        // onCloseAd.
        reset();
    }

    @Override
    public void onReplay() {
        if (mAdListener != null) {
            mAdListener.onReplayAd();
        }
    }

    @Override
    public void onFailedToPlayAd(final ErrorCode error) {
        // Logged right away on the caller's thread; the app's listener is told later on the
        // Handler's thread.
        Log.e(error);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onFailedToPlayAd(error);
                }
            }
        });
    }

    @Override
    public void onAdViewVisible() {
        // Re-registering replaces the old screen receiver, so repeated visibility does not stack
        // receivers.
        registerScreenStateBroadcastReceiver();

        if (isReady()) {
            if (mAdView != null) {
                mAdView.startAd();
            }
        } else {
            // When no ad is ready, for example after a screen-off reset, the last external ID is
            // reused to load again.
            this.load(mExId);
        }
    }

    @Override
    public void onAdViewInvisible() {
        // The screen receiver is dropped too, so screen on/off no longer restarts an ad that is
        // off screen.
        reset();

        unregisterScreenStateBroadcastReceiver();
    }

    /*
        ScreenStateBroadcastReceiverListener Methods
     */

    @Override
    public void onScreenOn() {
        onAdViewVisible();
    }

    @Override
    public void onScreenOff() {
        // Unlike onAdViewInvisible, the screen receiver stays registered so that onScreenOn can
        // reload the ad.
        reset();

        if (mAdView != null) {
            mAdView.reset();
        }
    }

    /*
        Private Methods
     */

    private void init(Context context, String pubId, Env env) {
        mContext = context;
        mConfig = Config.createInstance(context, env);
        mConfig.setPubId(pubId);
        mIsReady = false;
        // METADATA is the default; the alpha of 75 out of 255 gives a mostly transparent black
        // full-screen backdrop.
        mPreloadType = PreloadType.METADATA;
        mHandler = new Handler();
        mBackgroundColor = Color.argb(75, 0, 0, 0);
        // Screen size is read once here, so later rotation or resizing does not change how media
        // files are ranked.
        initializeScreenDimensions();
        CacheService.initialize(mContext);
    }

    private void ready() {
        Log.d("Ad is ready.");
        mIsReady = true;

        // With a view already attached, playback starts at once; otherwise the app is told that an
        // ad can be shown.
        if (mAdView != null) {
            mAdView.startAd();
        } else {
            onReadyToPlayAd();
        }
    }

    private void reset() {
        // Only the ad state and any pending request are cleared; the AdView and the broadcast
        // receivers stay in place.
        mIsReady = false;
        mIsFullScreen = false;
        mAdConfiguration = null;
        mContentView = null;

        if (mRequesting != null) {
            mRequesting.cancel();
            mRequesting = null;
        }
    }

    /**
     * Keeps the lowest fitness among files that have a listed MIME type and positive width and
     * height. The comparison is strict, so on a tie the earlier file wins. If no file qualifies,
     * the first file of the current configuration is used, which can be null only when that list
     * is empty.
     */
    private MediaFile selectBestMediaFile(List<MediaFile> mediaFiles) {
        double leastFitness = Double.POSITIVE_INFINITY;
        MediaFile bestMediaFile = null;

        for (MediaFile mediaFile : mediaFiles) {
            String type = mediaFile.getType();
            String url = mediaFile.getUrl().toString();

            if (!VIDEO_MIME_TYPES.contains(type)) {
                continue;
            } else if (url == null) {
                continue;
            }

            int width = mediaFile.getWidth();
            int height = mediaFile.getHeight();
            if (width <= 0 || height <= 0) {
                continue;
            }

            double fitness = calculateFitness(width, height);

            if (fitness < leastFitness) {
                bestMediaFile = mediaFile;
                leastFitness = fitness;
            }
        }

        if (bestMediaFile == null && !mAdConfiguration.getVastAd().getMediaFiles().isEmpty()) {
            bestMediaFile = mAdConfiguration.getVastAd().getMediaFiles().get(0);
        }

        return (bestMediaFile);
    }

    /**
     * Both errors are 0 for a perfect fit and grow as the file strays from the screen. Screen
     * 640x360 dp: a 640x360 file scores 0. A 1280x720 file has area ratio 4, so 16·ln4·70 ≈ 1553.
     * A 320x180 file has ratio 0.25, so 0.0625·ln4·70 ≈ 6, which means smaller files lose far less
     * than larger ones.
     */
    private double calculateFitness(int width, int height) {
        double aspectRatio = (double) width / (double) height;
        double areaDelta = (double) (width * height) / (double) mScreenArea;
        // The file ratio is width over height, but the screen ratio is long over short, so
        // portrait files are penalised. A 360x640 file gives |ln(0.5625/1.778)|·30 ≈ 34.5.
        double aspectRatioError = Math.abs(Math.log(aspectRatio / mScreenAspectRatio));
        double areaError = Math.pow(areaDelta, 2.0) * Math.abs(Math.log(areaDelta));

        return (aspectRatioError * ASPECT_RATIO_WEIGHT + areaError * AREA_WEIGHT);
    }

    private void downloadMediaFile(final VastAd vastAd) {
        // A disk cache that fails to open ends this load with CACHE_SERVICE_ERROR, and nothing is
        // downloaded.
        if (!CacheService.initializeDiskCache(mContext)) {
            onFailedToPlayAd(ErrorCode.CACHE_SERVICE_ERROR);
            return;
        }

        // A file already cached under its network URL makes the ad ready at once without
        // downloading again.
        if (updateBestMediaFileDiskUrl(vastAd)) {
            if (mPreloadType == PreloadType.ALL) {
                ready();
            }
        } else {
            VastVideoDownloadTask downloader = new VastVideoDownloadTask(
                    new VastVideoDownloadTask.VastVideoDownloadTaskListener() {
                        @Override
                        public void onComplete(boolean success) {
                            Log.d("Finished download: " + vastAd.getBestMediaFileNetworkUrl() + " sucess = " + success);
                            // Success is checked again through the cache lookup, so a finished
                            // download that is not in the cache still counts as a failure.
                            if (success && updateBestMediaFileDiskUrl(vastAd)) {
                                if (mPreloadType == PreloadType.ALL) {
                                    ready();
                                }
                            } else {
                                onFailedToPlayAd(ErrorCode.CACHE_SERVICE_ERROR);
                            }
                        }
                    });
            try {
                Log.d("Start download: " + vastAd.getBestMediaFileNetworkUrl());
                // Any exception while starting the task is reported as UNSPECIFIED; failures after
                // it starts arrive through onComplete.
                AsyncTasks.safeExecuteOnExecutor(downloader, vastAd.getBestMediaFileNetworkUrl());
            } catch (Exception e) {
                Log.e(ErrorCode.UNSPECIFIED, e);
                onFailedToPlayAd(ErrorCode.UNSPECIFIED);
            }
        }
    }

    /**
     * Returns true only when the disk cache holds the chosen network URL as a key; the disk path
     * is set only in that case.
     */
    private boolean updateBestMediaFileDiskUrl(VastAd vastAd) {
        boolean updated = false;
        String url = vastAd.getBestMediaFileNetworkUrl();

        if (CacheService.containsKeyDiskCache(url)) {
            vastAd.setBestMediaFileDiskUrl(CacheService.getFilePathDiskCache(url));
            updated = true;
        }

        return (updated);
    }

    private void updateBestMediaFileNetworkUrl(VastAd vastAd) {
        // vastAdDidLoaded passes only ads with at least one media file, so a file is always chosen.
        MediaFile mediaFile = selectBestMediaFile(vastAd.getMediaFiles());
        vastAd.setBestMediaFileNetworkUrl(mediaFile.getUrl().toString());
    }

    private void initializeScreenDimensions() {
        Point size = DeviceUtils.getDeviceDimensions(mContext);
        final int width = size.x;
        final int height = size.y;
        // Retrieve the display's (long, short) dimensions.
        int longDimension = Math.max(width, height);
        int shortDimension = Math.min(width, height);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Pixels become dp, rounded up. Example: 1920x1080 at density 3 gives 640x360 dp, ratio
        // about 1.778 and area 230400.
        int dpLongDimension = (int) Math.ceil(longDimension / density);
        int dpShortDimension = (int) Math.ceil(shortDimension / density);

        mScreenAspectRatio = (double) dpLongDimension / (double) dpShortDimension;
        mScreenArea = dpLongDimension * dpShortDimension;
    }

    /**
     * -1 marks a key that has never been stored. A new ID is drawn until it is positive and then
     * saved, so every later call with the same key returns that value. apply() writes to disk
     * asynchronously, but the value can be read again at once.
     */
    private Long generateIdentifier(final String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Const.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        Long identifier = sharedPreferences.getLong(key, -1);
        if (identifier == -1) {
            Random random = new Random();
            do {
                identifier = random.nextLong();
            } while (identifier <= 0);
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putLong(key, identifier);
            sharedPreferencesEditor.apply();
        }

        return (identifier);
    }

    /*
        ScreenStateBroadcastReceiver Methods
     */

    private void registerScreenStateBroadcastReceiver() {
        // Drops any earlier receiver first, so only one screen receiver is active at a time.
        unregisterScreenStateBroadcastReceiver();
        mScreenStateBroadcastReceiver = new ScreenStateBroadcastReceiver(this);
        mScreenStateBroadcastReceiver.register(mContext);
    }

    private void unregisterScreenStateBroadcastReceiver() {
        if (mScreenStateBroadcastReceiver != null) {
            mScreenStateBroadcastReceiver.unregister();
        }
    }

    /*
        Manager/Activity Broadcast Methods
     */

    public void showInterstitial(Activity activity) {
        // Registered first so the identifier exists before it goes into the Intent. Unlike
        // enterFullscreen, this sends no PLAY_MORE flag and does not switch the ad or
        // mIsFullScreen into full screen.
        registerAdManagerBroadcastReceiver(activity);

        Intent intent = new Intent(activity, FullscreenActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(AdManager.AD_CONFIGURATION_KEY, mAdConfiguration);
        intent.putExtra(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY, mAdManagerBroadcastIdentifier);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }

    public void finishInterstitial() {
        // Does nothing until a full-screen launch has set the identifier; otherwise it broadcasts
        // a finish request to the activity holding that identifier.
        if (mAdManagerBroadcastIdentifier != null) {
            FullscreenActivityBroadcastReceiver.broadcastAction(
                    mContext,
                    mAdManagerBroadcastIdentifier,
                    FullscreenActivityBroadcastReceiver.ACTION_FINISH
            );
        }
    }

    private void registerAdManagerBroadcastReceiver(Context context) {
        unregisterAdManagerBroadcastReceiver();
        // The identifier is persisted, so every manager in the app receives the same value for
        // this key.
        mAdManagerBroadcastIdentifier = generateIdentifier(Const.ADMANAGER_BROADCAST_IDENTIFIER_KEY);
        mAdManagerBroadcastReceiver = new AdManagerBroadcastReceiver(this, mAdManagerBroadcastIdentifier);
        mAdManagerBroadcastReceiver.register(context);
    }

    private void unregisterAdManagerBroadcastReceiver() {
        if (mAdManagerBroadcastReceiver != null) {
            mAdManagerBroadcastReceiver.unregister();
        }
    }
}
