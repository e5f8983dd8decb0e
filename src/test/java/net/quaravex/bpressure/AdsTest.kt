/*
 * Drives NavigationActivity and DayRecordEditorActivity under Robolectric to check the ads paths.
 * These are the list and graph banners, the remove-ads reward that stores an expiry 30 days ahead
 * and restarts the task, an interstitial gated by an event score and a three-day gap, and reward
 * loads that fail or are abandoned. Each step clicks a view and then drains the main looper, so
 * posted work lands before the asserts run. State is read straight from two preference files: the
 * package-named one for the reward expiry, and the one named by AdMobInterstitialManager's
 * canonical name for "lastAdLaunchedAt" and "significantEventScore".
 */
package net.quaravex.bpressure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordEditorActivity
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.libs.core.AppConfig
import net.quaravex.sttoolbox.admob.AdMobInterstitialManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** Banners, the remove-ads reward and the interstitial or review after saving. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000. It is used for the 30-day reward expiry
     * and the three-day interstitial gap.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun bannersShowUntilTheRewardRemovesAdsAndTheAppRestarts() {
        val nav = start()
        assertBanner(nav, R.id.list, R.string.adMobListBannerUnitId)
        assertBanner(nav, R.id.graph, R.string.adMobGraphBannerUnitId)

        // The Other tab's reward row opens a confirmation dialog, and its positive button starts
        // the reward. The idle after each click runs what the click posted.
        tab(nav, R.id.other).findViewById<View>(R.id.rewardRow).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // A missing key reads as 0, which would fail the range check below.
        val expiredAt = nav.getSharedPreferences(nav.packageName, Context.MODE_PRIVATE)
            .getLong(AppConfig.PREF_KEY_REMOVE_ADS_REWARD_EXPIRED_AT, 0)
        // The check allows a 60,000 ms delta for time spent in the test. For example, a clock
        // reading of T expects T + 2,592,000,000.
        assertEquals((Date().time + 30 * day).toDouble(), expiredAt.toDouble(), 60_000.0)
        val restart = shadowOf(nav).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, restart.component!!.className)
        // CLEAR_TASK must be set on the restart, so nothing of the old stack remains under the new
        // activity.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))

        // A fresh NavigationActivity is built from the restart intent, as the killed process would
        // start again, so the stored expiry is read anew.
        val again = Robolectric.buildActivity(NavigationActivity::class.java, restart).setup().get()
        idle()
        for (item in listOf(R.id.list, R.id.graph)) {
            val view = tab(again, item)
            assertEquals(View.GONE, view.findViewById<View>(R.id.adWrapperView).visibility)
            // A child count of 0 shows that no AdView is added at all, not just hidden.
            assertEquals(0, view.findViewById<ViewGroup>(R.id.adContainerView).childCount)
        }
        val row = tab(again, R.id.other).findViewById<View>(R.id.rewardRow)
        assertEquals(again.getString(R.string.removeAdsAvailableInterval), label(row, R.id.st_textLabel))
        // The expected detail text is the relative span from now to the expiry at second
        // resolution.
        val returns = DateUtils.getRelativeTimeSpanString(expiredAt, Date().time, DateUtils.SECOND_IN_MILLIS)
        assertEquals(returns.toString(), label(row, R.id.st_detailTextLabel))
        // The latest dialog is kept before the click, so the identity check proves the row opens
        // no new dialog while the reward lasts.
        val confirm = ShadowDialog.getLatestDialog()
        row.performClick()
        idle()
        assertTrue(confirm === ShadowDialog.getLatestDialog())

        // With ads removed, a due interstitial gives way to the review flow, and the summary has no banner.
        val editor = saveThroughEditor(again)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.adWrapperView).visibility)
        // A missing key means no interstitial show was recorded.
        assertFalse(interstitialPrefs(again).contains("lastAdLaunchedAt"))
    }

    @Test
    fun interstitialShowsOnceTheScoreAndThreeDaysAreReachedElseTheReviewFlowDoesNothingVisible() {
        val nav = start()
        val manager = AdMobInterstitialManager.shared
        // Each save below adds one more event. Eight plus the next save gives 9, and the tenth
        // save reaches the level that shows the interstitial.
        repeat(8) { manager.addSignificantEvent(nav) }

        // The ninth save: not due, so the review flow runs, which without a store shows nothing.
        val editor = saveThroughEditor(nav)
        // The editor's summary holds its own AdView as the first child of its container, with the
        // day-record dialog unit.
        val dialogAd = editor.findViewById<ViewGroup>(R.id.adContainerView).getChildAt(0) as AdView
        assertEquals(nav.getString(R.string.adMobDayRecordDialogUnitId), dialogAd.adUnitId)
        assertFalse(interstitialPrefs(nav).contains("lastAdLaunchedAt"))
        assertNull(shadowOf(nav).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())

        // The tenth save: the interstitial is shown, and the score starts again.
        saveThroughEditor(nav)
        val shownAt = interstitialPrefs(nav).getLong("lastAdLaunchedAt", 0)
        assertEquals(Date().time.toDouble(), shownAt.toDouble(), 60_000.0)
        // A default of -1 tells a missing key apart from the reset to 0.
        assertEquals(0, interstitialPrefs(nav).getInt("significantEventScore", -1))

        // The score is reached again the same day: not before three days have passed.
        repeat(9) { manager.addSignificantEvent(nav) }
        saveThroughEditor(nav)
        assertEquals(shownAt, interstitialPrefs(nav).getLong("lastAdLaunchedAt", 0))
        // Nine events plus this save give 10, over the score, yet the stored time is unchanged:
        // the three-day gap blocks it.
        assertEquals(10, interstitialPrefs(nav).getInt("significantEventScore", -1))

        // Three days after that show (its stored time moved back), as the app reads it when it starts.
        interstitialPrefs(nav).edit().putLong("lastAdLaunchedAt", shownAt - 3 * day).commit()
        manager.onApplicationCreate(nav.application, nav.getString(R.string.adMobInterstitialUnitId))
        saveThroughEditor(nav)
        assertEquals(Date().time.toDouble(), interstitialPrefs(nav).getLong("lastAdLaunchedAt", 0).toDouble(), 60_000.0)
        assertEquals(0, interstitialPrefs(nav).getInt("significantEventScore", -1))
    }

    @Test
    @Config(shadows = [FailingRewardedAd::class], instrumentedPackages = ["com.google.android.gms.ads"])
    fun rewardAdThatFailsToLoadShowsTheNetworkErrorAndStopsTheSpinner() {
        val nav = start()
        tab(nav, R.id.other).findViewById<View>(R.id.rewardRow).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        // A failed load shows the network toast, hides the overlay, stores no expiry and starts no
        // restart.
        assertEquals(nav.getString(R.string.message_AppErrorNetwork), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, nav.findViewById<View>(R.id.overlapLoadingView).visibility)
        assertNull(AppConfig.shared.removeAdsRewardExpiredAt)
        assertNull(shadowOf(nav).nextStartedActivity)
    }

    @Test
    fun leavingWhileTheRewardAdLoadsDropsIt() {
        // The controller is kept rather than only the activity, so the test can drive pause, stop
        // and destroy itself.
        val app = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        idle()
        tab(app.get(), R.id.other).findViewById<View>(R.id.rewardRow).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Up to the load's start, whose result is still to come when the user leaves.
        val spinner = app.get().findViewById<View>(R.id.overlapLoadingView)
        // Tasks are run one at a time instead of by idle(), stopping once the overlay is visible.
        // The load's result is then still queued when the activity goes.
        while (spinner.visibility != View.VISIBLE) shadowOf(Looper.getMainLooper()).runOneTask()
        app.pause().stop().destroy()
        // The queued result now arrives after destroy. The asserts require it to store nothing and
        // kill nothing.
        idle()

        assertNull(AppConfig.shared.removeAdsRewardExpiredAt)
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    /** The stand-in's rewarded ad, made to fail its load as the SDK does without a network. */
    @Implements(RewardedAd::class)
    class FailingRewardedAd {
        companion object {
            @JvmStatic
            @Implementation
            fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
                // Posting to the main looper keeps the failure asynchronous, so it arrives only
                // when the test drains the looper.
                Handler(Looper.getMainLooper()).post {
                    loadCallback.onAdFailedToLoad(LoadAdError(2, "Network error.", "com.google.android.gms.ads"))
                }
            }
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the idle then runs
     * what those steps posted.
     */
    private fun start(): NavigationActivity =
        Robolectric.buildActivity(NavigationActivity::class.java).setup().get().also { idle() }

    /**
     * idle() runs every task queued on the main looper up to the current time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tab(nav: NavigationActivity, item: Int): View {
        nav.findViewById<View>(item).performClick()
        idle()
        // single() throws unless exactly one fragment is visible, so earlier tabs' fragments must
        // be hidden by then.
        return nav.supportFragmentManager.fragments.single { it.isVisible }.requireView()
    }

    private fun assertBanner(nav: NavigationActivity, item: Int, unitId: Int) {
        val view = tab(nav, item)
        // The banner must be the container's first child; the cast fails if it is anything but an
        // AdView.
        val banner = view.findViewById<ViewGroup>(R.id.adContainerView).getChildAt(0) as AdView
        assertTrue(banner.isShown)
        assertEquals(nav.getString(unitId), banner.adUnitId)
        assertEquals(View.GONE, view.findViewById<View>(R.id.adLoadingContainerView).visibility)
    }

    private fun label(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * The interstitial manager's file is named by its class's canonical name.
     */
    private fun interstitialPrefs(context: Context) =
        context.getSharedPreferences(AdMobInterstitialManager::class.java.canonicalName, Context.MODE_PRIVATE)

    /**
     * Today's record through the editor, as a person enters it: the morning high and low on the keypad, then save;
     * a new record first shows its summary, closed by OK. The result goes back to the list screen.
     */
    private fun saveThroughEditor(nav: NavigationActivity): DayRecordEditorActivity {
        nav.findViewById<View>(R.id.createButton).performClick()
        // Robolectric only records the started intent; the editor is built from it by hand.
        val intent = shadowOf(nav).nextStartedActivity
        val editor = Robolectric.buildActivity(DayRecordEditorActivity::class.java, intent).setup().get()
        idle()
        editor.findViewById<View>(R.id.highBPView).findViewById<View>(R.id.valueButton).performClick()
        idle()
        // Clear before each field empties any prefilled value. After that, 120, Next, 80, Next and
        // Done fill the high, then the low, and close the keypad.
        for (key in listOf("Clear", "1", "2", "0", "Next", "Clear", "8", "0", "Next", "Done")) {
            (findText(editor.window.decorView, key) ?: throw AssertionError("no key $key")).performClick()
            idle()
        }
        editor.findViewById<View>(R.id.saveButton).performClick()
        idle()
        // OK is tapped only when the save did not finish the editor; either path must end with it
        // finishing.
        if (!editor.isFinishing) editor.findViewById<View>(R.id.okButton).performClick()
        assertTrue(editor.isFinishing)
        // The editor's result code and data go back under the original intent, as the framework
        // would deliver them on return.
        shadowOf(nav).receiveResult(intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()
        return editor
    }

    private fun findText(view: View, text: String): View? {
        // Only shown TextViews (buttons included, as subclasses) with exactly this text match,
        // searched depth-first; the first match wins.
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
