/*
 * Decides when to show an interstitial ad from two persisted values: the time the last ad was
 * shown and a score that callers raise with significant events. Adding to the score saves it and,
 * once both the time gap and the score threshold are met, starts an asynchronous load whose
 * callbacks move adState from Loading to Ready or back to None. presentAdIfNeeded shows only a
 * Ready ad, then zeroes the score and stamps the launch time. onApplicationCreate must run first,
 * since loading and saving use the lateinit context and ad unit id.
 */
package net.quaravex.sttoolbox.admob

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date

class AdMobInterstitialManager {
    private lateinit var adUnitId: String

    var daysUntilPresent: Int = DefaultDaysUntilPresent

    var significantEventScoreUntilPresent: Int = DefaultSignificantEventScoreUntilPresent

    private var lastAdLaunchedAt: Date? = null
    private var significantEventScore = 0
    private var interstitialAd: InterstitialAd? = null

    private lateinit var appContext: Context

    enum class AdState {
        None,
        Loading,
        Ready,
        Used
    }
    var adState: AdState = AdState.None
        private set

    companion object {
        private const val DefaultDaysUntilPresent = 3
        private const val DefaultSignificantEventScoreUntilPresent = 10

        val shared: AdMobInterstitialManager by lazy { AdMobInterstitialManager() }
    }

    fun onApplicationCreate(applicationContext: Context, adUnitID: String) {
        appContext = applicationContext
        adUnitId = AdMobUtils.interstitialAdUnitId(adUnitID)
        loadPrefs()
    }

    /**
     * Returns false without loading when the thresholds are not met or an ad is already loading or
     * ready. Otherwise it marks the state Loading before sending the request, so a second call
     * cannot start a parallel load.
     */
    private fun startLoadingAdIfNeeded(context: Context): Boolean {
        if(!isPresentAdAtNextTime()) {
            return false
        }
        if(adState == AdState.Ready || adState == AdState.Loading) {
            return false
        }

        val request = AdRequest.Builder().build()
        adState = AdState.Loading

        InterstitialAd.load(context, adUnitId, request, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                onInterstitialAdLoaded(interstitialAd)
            }
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                onInterstitialAdFailToLoad(error)
            }
        })
        return true
    }
    private fun onInterstitialAdLoaded(ad: InterstitialAd) {
        // A result that arrives after the state has left Loading is dropped, and the ad is not
        // kept.
        if(adState != AdState.Loading) {
            // リセットされている
            return
        }
        adState = AdState.Ready
        interstitialAd = ad

        // Showing or dismissing the ad clears it and returns the state to None, so a later event
        // can load a fresh ad.
        interstitialAd!!.fullScreenContentCallback = object: FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                interstitialAd = null
                adState = AdState.None
            }
            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                adState = AdState.None
            }
        }
    }

    private fun onInterstitialAdFailToLoad(loadAdError: LoadAdError) {
        Log.e(javaClass.canonicalName, "onAdFailedToLoad errorCode:$loadAdError")
        interstitialAd = null
        adState = AdState.None
    }

    /// 重要イベント呼び出し(通常 1) その後アプリが落ちても次の動作のときに広告が表示される タイミングはこの隣の広告を呼び出すタイミングで判定
    fun addSignificantEvent(context: Context) {
        addSignificantEventWithScore(context, 1)
    }

    fun addSignificantEventWithScore(context: Context, score: Int) {
        significantEventScore += score
        savePrefs()
        startLoadingAdIfNeeded(context)
    }

    /// 広告を表示すべきときにする 表示されないことがある
    fun setMaxSignificantEventScore(context: Context) {
        // Adds a fixed 10 rather than setting the score; with the default threshold of 10 that is
        // enough from 0, but a larger threshold may not be reached.
        addSignificantEventWithScore(context,10)
    }

    /// 表示する ロードが終わっていなければ何もしない
    fun presentAdIfNeeded(activity: Activity): Boolean {
        if(!isPresentAdAtNextTime()) {
            return false
        }

        // Loading is asynchronous, so when this call starts a load the state is Loading, not
        // Ready, and the call returns false; the ad can show on a later call.
        startLoadingAdIfNeeded(activity)

        if(adState != AdState.Ready) {
            return false
        }

        // 表示する
        lastAdLaunchedAt = Date()
        // Zeroing the score and stamping the time before showing keeps isPresentAdAtNextTime false
        // for the next daysUntilPresent days, whatever score is added.
        significantEventScore = 0
        savePrefs()

        adState = AdState.Used
        interstitialAd?.show(activity)

        return true
    }

    fun isPresentAdAtNextTime(): Boolean {
        val lastAdLaunchedAt = lastAdLaunchedAt
        if (lastAdLaunchedAt != null) {
            val date = Date()
            // With the default of 3 days the gap is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms; the
            // final Long factor makes the product a Long.
            if (date.time - lastAdLaunchedAt.time < daysUntilPresent * 24 * 60 * 60 * 1000L) {
                return false
            }
        }

        // lastAdLaunchedAtが無い -> まだ一度も表示したことがない

        // イベント回数で判定
        if (significantEventScore >= significantEventScoreUntilPresent) {
            return true
        }

        return false
    }

    private fun loadPrefs() {
        val prefs = appContext.getSharedPreferences(javaClass.canonicalName, Context.MODE_PRIVATE)
        if(prefs.contains("lastAdLaunchedAt")) {
            lastAdLaunchedAt = Date(prefs.getLong("lastAdLaunchedAt", 0))
        }
        else {
            lastAdLaunchedAt = null
        }
        significantEventScore = prefs.getInt("significantEventScore", 0)
    }

    private fun savePrefs() {
        val prefs = appContext.getSharedPreferences(javaClass.canonicalName, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            // commit writes synchronously, so the score survives even if the app is killed right
            // after an event.
            lastAdLaunchedAt?.let { putLong("lastAdLaunchedAt", it.time) } ?: remove("lastAdLaunchedAt")
            putInt("significantEventScore", significantEventScore)
            commit()
        }
    }

    fun onActivityResumed(context: Context) {
    }

    fun debugReservePresentingAd(activity: Activity) {
    }

    fun debugPresentAd(activity: Activity) {
    }
}
