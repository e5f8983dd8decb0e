/*
 * Creates an AdView inside a caller-supplied container and requests an ad, sizing it either as an
 * anchored adaptive banner matching the container width or as a fixed 300x250 rectangle. attach
 * must run before loadAd, because loadAd uses the lateinit adView. attachAndLoadAd does both in
 * that order and also starts the optional loading view. The holder registers itself as the
 * AdView's listener, so a successful load hides the loading container that was passed to attach.
 */
package net.quaravex.sttoolbox.admob

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.view.general.LoadingView

class AdMobBannerViewHolder2(
    private val adType: AdType = AdType.Adaptive,
): AdListener() {
    private var isAttached = false
    /**
     * Kept from attach so that onAdLoaded can hide it; when it is null, there is nothing to hide.
     */
    private var loadingContainerView: ViewGroup? = null
    private lateinit var adView: AdView

    enum class AdType {
        Adaptive,
        Rectangle
    }

    fun attach(context: Context, containerView: ViewGroup, loadingContainerView: ViewGroup?, windowManager: WindowManager, adUnitId: String) {
        this.loadingContainerView = loadingContainerView
        adView = AdView(context)

        containerView.addView(adView)
        adView.adListener = this

        adView.adUnitId = adUnitId
        when (adType) {
            AdType.Adaptive ->
                adView.setAdSize(calcAdSize(context, containerView, windowManager))
            AdType.Rectangle ->
                adView.setAdSize(AdSize(300, 250))
        }

        isAttached = true
    }

    fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    fun attachAndLoadAd(
        context: Context,
        containerView: ViewGroup,
        loadingContainerView: ViewGroup?,
        loadingView: LoadingView?,
        windowManager: WindowManager,
        adUnitId: String
    ) {
        this.attach(context, containerView, loadingContainerView, windowManager, adUnitId)
        loadingView?.progressBarTintColor = ContextCompat.getColor(context, R.color.st_link)
        loadingView?.startLoading()
        loadAd()
    }

    private fun calcAdSize(context: Context, containerView: ViewGroup, windowManager: WindowManager): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = containerView.width.toFloat()

        // A container that has not been laid out yet reports a width of 0, so the full display
        // width is used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Converts pixels to dp, the unit the adaptive size call takes; for example, 1080 px at
        // density 2.625 gives 411 dp.
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    // AdListener
    override fun onAdLoaded() {
        loadingContainerView?.visibility = View.GONE
    }
}
