/*
 * Loads a rewarded ad and forwards the SDK's load, full-screen and reward events to one optional
 * listener. A successful load stores the ad and attaches the full-screen callback before notifying
 * the listener, so presentAd can be called from onAdLoaded onward. Events raised while listener is
 * null are dropped.
 */
package net.quaravex.sttoolbox.admob

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdManager {
    /**
     * This is lateinit, so calling presentAd before the first successful load throws
     * UninitializedPropertyAccessException; each later load replaces the stored ad.
     */
    private lateinit var rewardedAd: RewardedAd
    var listener: Listener? = null
    interface Listener {
        fun onAdLoaded()
        fun onAdFailedToLoaded(error: AdError)

        fun onAdFailedToShowFullScreenContent(error: AdError)
        fun onAdDismissedFullScreenContent()

        fun onUserEarnedReward(rewardItem: RewardItem)
    }

    /**
     * The result comes back through the SDK callback, not as a return value; the listener learns
     * of success or failure.
     */
    fun loadAd(context: Context, adUnitId: String) {
        val request = AdRequest.Builder().build()
        RewardedAd.load(context, adUnitId, request, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                super.onAdLoaded(ad)
                this@RewardedAdManager.onAdLoaded(ad)
            }
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                this@RewardedAdManager.onAdFailedToLoad(error)
            }
        })
    }

    fun presentAd(activity: Activity) {
        // The reward arrives through this show-time listener, separately from the dismiss and
        // show-failure events set up at load.
        rewardedAd.show(activity, object : OnUserEarnedRewardListener {
            override fun onUserEarnedReward(rewardItem: RewardItem) {
                listener?.onUserEarnedReward(rewardItem)
            }
        })
    }

    private fun onAdLoaded(rewardedAd: RewardedAd) {
        this.rewardedAd = rewardedAd
        // The showed and impression handlers only call the base class; only dismiss and show
        // failure reach the listener.
        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }
            override fun onAdImpression() {
                super.onAdImpression()
            }
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                listener?.onAdDismissedFullScreenContent()
            }
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                listener?.onAdFailedToShowFullScreenContent(error)
            }
        }
        listener?.onAdLoaded()
    }

    /**
     * The LoadAdError is passed to the listener as its AdError supertype.
     */
    private fun onAdFailedToLoad(adError: LoadAdError) {
        listener?.onAdFailedToLoaded(adError)
    }
}
