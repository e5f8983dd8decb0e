package zzscratchsettings

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.rewarded.RewardItem
import java.util.Date
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.activity.settings.SettingsActivity
import net.quaravex.bpressure.libs.core.AppConfig
import net.quaravex.bpressure.libs.utils.AppUtils
import net.quaravex.sttoolbox.admob.RewardedAdManager
import net.quaravex.sttoolbox.view.recyclerview.list.RightDetailRow
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class ZzScratchSettingsTest {
    @Test
    fun all() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AppContext)
        assertSame(app, AppContext.shared)
        assertTrue(AppContext.shared.isAdShown)
        assertTrue(AppContext.shared.isAdShown())
        AppConfig.shared.removeAdsRewardExpiredAt = Date(System.currentTimeMillis() + 100000)
        assertFalse(AppContext.shared.isAdShown)
        assertFalse(AppContext.shared.isAdShown())
        AppConfig.shared.removeAdsRewardExpiredAt = Date(System.currentTimeMillis() - 100000)
        assertTrue(AppContext.shared.isAdShown)
        AppConfig.shared.removeAdsRewardExpiredAt = null

        // Settings
        val ctl = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val act = ctl.get()
        val rv = (act.findViewById<FrameLayout>(net.quaravex.bpressure.R.id.fragment_container)).getChildAt(0) as RecyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        println("children=" + rv.childCount + " title=" + act.supportActionBar?.title)
        val adapter = rv.adapter as net.quaravex.sttoolbox.view.recyclerview.list.ListAdapter
        for (r in adapter.rows) println("row " + (r as RightDetailRow).text + " / " + r.detailText)
        // tap row 0 (simulate a click through the touch listener)
        val child = rv.getChildAt(0)
        val t = android.os.SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50f, (child.top + 10).toFloat(), 0))
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50f, (child.top + 10).toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idle()
        val picker = act.timePicker
        println("picker visible=" + (picker.visibility == View.VISIBLE))
        picker.findViewById<android.widget.TimePicker>(net.quaravex.sttoolbox.R.id.st_timePicker).apply { hour = 7; minute = 30 }
        picker.findViewById<Button>(net.quaravex.sttoolbox.R.id.doneButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        println("pref morning=" + prefs.getInt("notification_time_morning", -1))
        for (r in adapter.rows) println("row " + (r as RightDetailRow).text + " / " + r.detailText)
        val am = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        println("alarms=" + am.scheduledAlarms.size + " perms=" + shadowOf(act).lastRequestedPermission?.requestedPermissions?.toList())
        // tap again -> dialog -> clear
        adapter.rows[0].listener!!.onSelect()
        shadowOf(Looper.getMainLooper()).idle()
        val dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        println("dialog=" + dlg + " items=" + dlg.listView.adapter.count + " " + dlg.listView.adapter.getItem(0) + "," + dlg.listView.adapter.getItem(1))
        dlg.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        println("pref morning after clear=" + prefs.getInt("notification_time_morning", -1) + " contains=" + prefs.contains("notification_time_morning"))
        println("alarms after clear=" + am.scheduledAlarms.size)
        for (r in adapter.rows) println("row " + (r as RightDetailRow).text + " / " + r.detailText)

        // Banner
        val adView = AdView(act)
        var loaded = false
        adView.adListener = object : AdListener() { override fun onAdLoaded() { loaded = true } }
        adView.adUnitId = "x"
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, 360))
        adView.loadAd(AdRequest.Builder().build())
        shadowOf(Looper.getMainLooper()).idle()
        adView.measure(0, 0)
        println("banner loaded=$loaded size=${adView.measuredWidth}x${adView.measuredHeight} text=${adView.text}")

        // Rewarded
        val events = ArrayList<String>()
        val mgr = RewardedAdManager()
        mgr.listener = object : RewardedAdManager.Listener {
            override fun onAdLoaded() { events.add("loaded"); mgr.presentAd(act) }
            override fun onAdFailedToLoaded(error: AdError) { events.add("fail") }
            override fun onAdFailedToShowFullScreenContent(error: AdError) { events.add("failshow") }
            override fun onAdDismissedFullScreenContent() { events.add("dismissed") }
            override fun onUserEarnedReward(rewardItem: RewardItem) { events.add("reward ${rewardItem.type} ${rewardItem.amount}") }
        }
        mgr.loadAd(act, "r")
        shadowOf(Looper.getMainLooper()).idle()
        println("events=$events")

        // Review flow
        val nav = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        AppContext.shared.launchReviewFlow(nav)
        shadowOf(Looper.getMainLooper()).idle()
        println("review ok")

        AppUtils.softwareReset(nav)
        val next = shadowOf(app).nextStartedActivity
        println("reset killed=" + ShadowProcess.wasKilled(android.os.Process.myPid()) + " intent=" + next + " flags=" + Integer.toHexString(next.flags))
    }
}
