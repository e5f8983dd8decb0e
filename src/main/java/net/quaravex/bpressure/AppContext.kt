package net.quaravex.bpressure

import android.app.Activity
import android.app.Application

import com.google.android.play.core.review.ReviewManagerFactory

import java.util.Date

import net.quaravex.bpressure.libs.core.AppConfig
import net.quaravex.bpressure.notification.AlarmReceiver
import net.quaravex.bpressure.notification.RecordTimeNotification
import net.quaravex.sttoolbox.STToolbox
import net.quaravex.sttoolbox.admob.AdMobConfig
import net.quaravex.sttoolbox.admob.AdMobInterstitialManager
import net.quaravex.sttoolbox.core.DateChangeObserver
import net.quaravex.sttoolbox.core.STAppContext
import net.quaravex.sttoolbox.core.STBuildEnv

/**
 * The application. shared is set first in onCreate, before anything reads it.
 */
class AppContext : Application() {

    companion object {
        lateinit var shared: AppContext
    }

    override fun onCreate() {
        super.onCreate()
        shared = this

        AppConfig.shared.onApplicationCreate(this)
        STToolbox.shared.setup(STAppContext(this))
        STBuildEnv.onCreateApplication(BuildConfig.DEBUG, false)

        AdMobConfig.instance.onApplicationCreate(this, getString(R.string.adMobAppId))
        AdMobInterstitialManager.shared.onApplicationCreate(this, getString(R.string.adMobInterstitialUnitId))

        RecordTimeNotification.createNotificationChannel(this)
        AlarmReceiver.initAlarm(this)

        DateChangeObserver(this).start()
    }

    /**
     * Ads are shown unless a remove-ads reward is stored and its expiry is still in the future.
     */
    fun isAdShown(): Boolean {
        val expiredAt = AppConfig.shared.removeAdsRewardExpiredAt ?: return true
        return !expiredAt.after(Date())
    }

    // Property form of isAdShown(), for the callers that read it without parentheses.
    val isAdShown: Boolean
        @JvmName("getIsAdShown") get() = isAdShown()

    /**
     * Asks the store for its review flow and launches it. Without a store the request fails and
     * nothing is shown.
     */
    fun launchReviewFlow(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                manager.launchReviewFlow(activity, task.result)
            }
        }
    }
}
