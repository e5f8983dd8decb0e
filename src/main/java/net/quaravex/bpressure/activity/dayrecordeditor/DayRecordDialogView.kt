/*
 * Hosts a message, an OK button and an optional rectangle banner ad inside a FrameLayout that
 * consumes touches. attach must run before loadAd. When AppContext.shared.isAdShown is false,
 * attach hides the ad area. Otherwise it shows the area and hands the ad and loading containers,
 * plus the unit id, to the banner holder. loadAd then asks the holder to load and starts the
 * spinner; it does nothing when ads are off.
 */
package net.quaravex.bpressure.activity.dayrecordeditor

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.sttoolbox.admob.AdMobBannerViewHolder2
import net.quaravex.sttoolbox.admob.AdMobUtils
import net.quaravex.sttoolbox.view.general.LoadingView

class DayRecordDialogView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {
    /**
     * Created along with the view using the Rectangle ad type. Both attach and loadAd go through
     * this one holder.
     */
    private val adMobBannerViewHolder: AdMobBannerViewHolder2 = AdMobBannerViewHolder2(AdMobBannerViewHolder2.AdType.Rectangle)

    val messageLabel: TextView
    val okButton: Button
    private val loadingView: LoadingView

    init {
        LayoutInflater.from(context).inflate(R.layout.day_record_dialog_view, this, true)

        messageLabel = findViewById(R.id.messageLabel)!!
        okButton = findViewById(R.id.okButton)!!
        loadingView = findViewById(R.id.adLoadingView)!!
        // Tints the ad loading spinner with the app's link color.
        loadingView.progressBarTintColor = ContextCompat.getColor(context, R.color.link)
    }

    fun attach(activity: Activity, windowManager: WindowManager) {
        val adWrapperView = findViewById<ViewGroup>(R.id.adWrapperView)!!
        if (!AppContext.shared.isAdShown) {
            adWrapperView.visibility = View.GONE
            return
        }
        adWrapperView.visibility = View.VISIBLE

        val adContainerView = findViewById<ViewGroup>(R.id.adContainerView)!!
        val adLoadingContainerView = findViewById<ViewGroup>(R.id.adLoadingContainerView)!!
        val adUnitID = AdMobUtils.bannerAdUnitId(AppContext.shared.getString(R.string.adMobDayRecordDialogUnitId))
        adMobBannerViewHolder.attach(activity, adContainerView, adLoadingContainerView, windowManager, adUnitID)
    }

    fun loadAd() {
        if (!AppContext.shared.isAdShown) return

        adMobBannerViewHolder.loadAd()
        loadingView.startLoading()
    }

    /**
     * Child views such as the OK button still get their own touches first. Any touch no child
     * handles ends here instead of reaching the views behind this overlay.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // disable touch event
        return true
    }
}
