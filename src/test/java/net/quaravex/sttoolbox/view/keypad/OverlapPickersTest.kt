/*
 * Robolectric tests for the decimal keypad and three overlap pickers, which share one FrameLayout
 * of a bare Activity on a 360x640 dp screen. The init block adds all four views and idles the main
 * looper for 100 ms so that they lay out before any test runs. Each test calls present and dismiss
 * and then advances the main looper with run, so that animations and posted work finish between
 * its checks.
 */
package net.quaravex.sttoolbox.view.keypad

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import java.time.Duration
import net.quaravex.sttoolbox.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The keypad and the pickers that slide over the editor, print, settings, calendar and graph screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OverlapPickersTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val attrs = Robolectric.buildAttributeSet().build()
    private val keypad = DecimalKeypadView(activity, attrs)
    private val datePicker = OverlapDatePicker(activity, attrs)
    private val timePicker = OverlapTimePicker(activity, attrs)
    private val yearMonthPicker = OverlapYearMonthPicker(activity, attrs)

    init {
        activity.setContentView(FrameLayout(activity).apply {
            listOf(keypad, datePicker, timePicker, yearMonthPicker).forEach { addView(it) }
        })
        run(100)
    }

    /**
     * Advances the main looper's clock by millis and runs whatever falls due; the tests rely on
     * the 500 ms default being long enough for a slide animation to end.
     */
    private fun run(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun presentingWithoutAnimationAfterAnAnimatedDismissShowsThePanelInPlace() {
        // Its callbacks are empty because the keypad's present needs a listener, while the test
        // checks only positions.
        val keypadListener = object : DecimalKeypadView.Listener {
            override fun onDone(value: Number?, isCancelled: Boolean) {}
            override fun onCancel() {}
            override fun onChangeValue(value: Number?) {}
        }
        // Entry i of presents and of dismisses belongs to view i of the loop's list. The Boolean
        // given to a present says whether it animates.
        val presents = listOf<(Boolean) -> Unit>(
            { keypad.present(1, it, keypadListener) },
            { datePicker.presentWithInitialDate(null, it, null, null) },
            { timePicker.present(null, it, null, null) },
            { yearMonthPicker.presentWithInitialYearMonth(null, it, null, null) })
        val dismisses = listOf<() -> Unit>(
            { keypad.dismiss(true) },
            { datePicker.dismissAnimated(true, null) },
            { timePicker.dismiss(true, null) },
            { yearMonthPicker.dismissAnimated(true, null) })
        for ((index, view) in listOf(keypad, datePicker, timePicker, yearMonthPicker).withIndex()) {
            presents[index](true)
            run()
            dismisses[index]()
            run()
            val panel = view.findViewById<View>(R.id.st_contentBGView)
            // After an animated dismiss the panel has been laid out and sits slid down by its full
            // height, so a 300 px panel has translationY 300.
            assertTrue(panel.height > 0 && panel.translationY == panel.height.toFloat())
            // There is no looper run after this call, so the view must be visible with its panel
            // back at 0 at once.
            presents[index](false)
            assertEquals(View.VISIBLE, view.visibility)
            assertEquals(0f, panel.translationY)
        }
    }

    @Test
    fun dismissWithoutAnimationRunsItsCompletion() {
        val completions = ArrayList<String>()
        datePicker.presentWithInitialDate(null, false, null, null)
        // No looper run happens before the assertion, so both entries appear, in call order, only
        // if each completion runs inside its own dismiss call.
        datePicker.dismissAnimated(false) { completions.add("date") }
        yearMonthPicker.presentWithInitialYearMonth(null, false, null, null)
        yearMonthPicker.dismissAnimated(false) { completions.add("year-month") }
        assertEquals(listOf("date", "year-month"), completions)
    }
}
