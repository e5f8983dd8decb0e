package net.quaravex.bpressure

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.fragment.app.Fragment
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.database.dao.Transaction
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A person using the app in the tests: starts the launcher activity (with the manifest's Application), taps views
 * with a finger, follows the activities the app starts and hands their results back, as the start (AppStart) does.
 */
class AppUser {
    private val activities = ArrayList<ActivityController<out Activity>>()

    val top: Activity get() = activities.last().get()
    val navigation: NavigationActivity get() = activities.first().get() as NavigationActivity

    fun start(): AppUser {
        activities.add(Robolectric.buildActivity(NavigationActivity::class.java).setup())
        settle()
        return this
    }

    /** Runs the main thread and draws the screen, as time passes, until background reads have posted their results. */
    fun settle() = repeat(12) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
        top.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        Thread.sleep(15)
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun root(): View = dialog()?.window?.decorView ?: top.window.decorView

    fun view(id: Int, root: View = root()): View = assertFound(root.findViewById(id), "id $id")

    fun text(text: String, root: View = root()): View = assertFound(findText(root, text), "text '$text'")

    private fun assertFound(view: View?, what: String): View = view.also { assertNotNull("no view with $what", it) }!!

    private fun findText(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    fun tap(id: Int) = tap(view(id))

    fun tap(text: String) = tap(text(text))

    /**
     * A finger's tap at the view's centre, given to its window; then follows what it started or finished: the
     * activity below pauses while another is in front, and gets the result before it resumes.
     */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
        follow()
    }

    /** Taps keypad keys by their labels, e.g. keys("1", "2", "0", "Next"). */
    fun keys(vararg labels: String) = labels.forEach { tap(it) }

    private fun follow() {
        val current = top
        val forResult = shadowOf(current).nextStartedActivityForResult
        val started: Intent? = shadowOf(current).nextStartedActivity ?: forResult?.intent
        if (started?.component != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(started.component!!.className) as Class<Activity>
            activities.last().pause()
            activities.add(Robolectric.buildActivity(type, started).setup())
        } else if (current.isFinishing && activities.size > 1) {
            activities.removeAt(activities.size - 1).pause().destroy()
            val result = shadowOf(current)
            shadowOf(top).receiveResult(current.intent, result.resultCode, result.resultIntent)
            activities.last().resume()
        } else return
        settle()
    }

    fun <T : Fragment> fragment(tag: String): T {
        @Suppress("UNCHECKED_CAST")
        return navigation.supportFragmentManager.findFragmentByTag(tag) as T
    }

    /** The day records as the app stored them, in date order. */
    fun storedRecords(): List<DayRecord> =
        Transaction<List<DayRecord>>().run(OpenHelper.createAppHelper(RuntimeEnvironment.getApplication())) {
            DayRecordDAO(it).readRecordsWithOffsetRange(0, 10000)
        }

    fun store(vararg records: DayRecord) =
        Transaction<Unit>().run(OpenHelper.createAppHelper(RuntimeEnvironment.getApplication())) { db ->
            records.forEach { DayRecordDAO(db).saveRecord(it) }
        }
}
