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
import java.io.File
import java.time.Duration
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start here (Robolectric is its Android host): builds the launcher activity with the Application from
 * the manifest, taps what -Dtaps names, one after another, and writes a PNG of the screen after each step to
 * target/screens. A tap names a view by its id (`createButton`, a tab: `calendar`) or by its text (`text:Save`).
 *   mvn -B test -Dtest=AppStart -Dtaps=calendar,text:15
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    private val activities = ArrayList<Activity>()

    @Test
    fun start() {
        activities.add(Robolectric.buildActivity(NavigationActivity::class.java).setup().get())
        settle()
        val taps = System.getProperty("taps").orEmpty().split(",").filter { it.isNotBlank() }
        screenshot(0, "start")
        taps.forEachIndexed { i, name ->
            tap(find(name) ?: throw AssertionError("no view '$name' on the screen"))
            follow()
            screenshot(i + 1, name)
        }
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun root(): View = dialog()?.window?.decorView ?: activities.last().window.decorView

    private fun find(name: String): View? {
        val root = root()
        if (name.startsWith("text:")) return findText(root, name.removePrefix("text:"))
        val id = root.resources.getIdentifier(name, "id", root.context.packageName)
        return if (id == 0) null else root.findViewById(id)
    }

    private fun findText(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A finger's tap at the view's centre, given to the window as the screen would. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        val root = view.rootView
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    /** Opens the activity that the last step started, and closes a finished one, handing its result back. */
    private fun follow() {
        val current = activities.last()
        val forResult = shadowOf(current).nextStartedActivityForResult
        val started: Intent? = shadowOf(current).nextStartedActivity ?: forResult?.intent
        if (started?.component != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(started.component!!.className) as Class<Activity>
            activities.add(Robolectric.buildActivity(type, started).setup().get())
        } else if (current.isFinishing && activities.size > 1) {
            activities.removeAt(activities.size - 1)
            val result = shadowOf(current)
            shadowOf(activities.last()).receiveResult(current.intent, result.resultCode, result.resultIntent)
        }
        settle()
    }

    private fun screenshot(step: Int, name: String) {
        val view = root()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(step, name.replace(Regex("[^A-Za-z0-9]"), "_")))
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${file.absolutePath} (${activities.last().javaClass.simpleName})")
    }
}
