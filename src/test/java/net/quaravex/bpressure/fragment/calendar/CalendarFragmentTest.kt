/*
 * Checks the calendar tab. It stores one record this month and one last month, checks the
 * per-time-of-day dots on each, and moves between months with the arrow buttons and with the
 * year-month picker. It then taps a greyed day, which opens nothing, and a day with a record,
 * which opens the editor showing that record. A second test leaves the app while the month is
 * still being read and checks that it reaches destroyed without failing.
 */
package net.quaravex.bpressure.fragment.calendar

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import net.quaravex.bpressure.AppUser
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordEditorActivity
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.YearMonth
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.view.calendarview.ScrollCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CalendarFragmentTest {
    private val user = AppUser()
    /**
     * Fetched again at each use, so it always refers to the fragment's current view.
     */
    private val calendarView get() =
        user.fragment<CalendarFragment>(NavigationActivity.FRAGMENT_TAG_CALENDAR).requireView()

    /**
     * Looks the date up in the month page currently shown, so the date has to be visible in that
     * page.
     */
    private fun day(ymd: YearMonthDay) = calendarView.findViewById<ScrollCalendarView>(R.id.scrollCalendarView)
        .currentCalendarView!!.findDayViewHolderByDate(ymd.toDate()) as CalendarDayViewHolder

    /**
     * Dots are compared in the order morning, daytime, night. For example, a morning pulse alone
     * gives true, false, false.
     */
    private fun assertDots(ymd: YearMonthDay, vararg shown: Boolean) = day(ymd).let {
        assertEquals(shown.map { if (it) View.VISIBLE else View.INVISIBLE },
            listOf(it.morningDotView, it.daytimeDotView, it.nightDotView).map { dot -> dot.visibility })
    }

    private fun assertMonth(ym: YearMonth) =
        assertEquals(ym.localizedDateString(), calendarView.findViewById<TextView>(R.id.yearMonthButton).text)

    @Test
    fun monthsShowADotPerTimeOfDayAndOpenTheirDays() {
        val today = YearMonthDay()
        val lastMonth = YearMonth().addedMonth(-1)
        val day15 = YearMonthDay(lastMonth.year, lastMonth.month, 15)
        // One stored value is enough for a dot. Day 15's daytime pressure and night pulse should
        // light the second and third dots.
        user.store(DayRecord(today).apply { morningBPValues.pulse = 70 },
            DayRecord(day15).apply { daytimeBPValues.high = 130; daytimeBPValues.low = 85; nightBPValues.pulse = 66 })
        user.start().tap(R.id.calendar)
        assertMonth(YearMonth())
        assertDots(today, true, false, false)

        user.tap(R.id.previousMonthButton)
        assertMonth(lastMonth)
        assertDots(day15, false, true, true)
        user.tap(R.id.nextMonthButton)
        assertMonth(YearMonth())

        // The year-month picker opens on the month shown and moves to the one its wheels show.
        user.tap(R.id.yearMonthButton)
        val picker = calendarView.findViewById<View>(R.id.yearMonthPicker)
        val (year, month) = listOf(R.id.st_yearPicker, R.id.st_monthPicker).map { picker.findViewById<NumberPicker>(it) }
        // The picker's wheels start on the month shown, which is the current month here.
        assertEquals(listOf(today.year, today.month), listOf(year.value, month.value))
        year.value = lastMonth.year
        month.value = lastMonth.month
        user.tap(user.view(R.id.doneButton, picker))
        assertMonth(lastMonth)

        // A greyed day of the next month opens nothing; a past day of the month shown opens the editor for it.
        user.tap(day(YearMonthDay(today.year, today.month, 1)).dayView)
        // NavigationActivity is still on top, so no editor was started.
        assertTrue(user.top is NavigationActivity)
        user.tap(day(day15).dayView)
        val editor = (user.top as DayRecordEditorActivity).binding.scrollContentView
        assertEquals(day15.localizedDateString(), editor.recordDateButton.text)
        // The editor opens on the record's date and shows the stored daytime high.
        assertEquals("130", editor.daytimeBPValuesView.highBPView.valueButton.text.toString())
    }

    @Test
    fun leavingWhileTheMonthIsReadDropsTheRecords() {
        user.store(DayRecord(YearMonthDay()).apply { morningBPValues.pulse = 70 })
        // Built with a controller so the test can drive the activity's lifecycle step by step.
        val app = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        app.get().findViewById<View>(R.id.calendar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Back on the calendar, whose resume reads the month, and out of the app before the read has ended.
        app.pause().resume().pause().stop().destroy()
        // Gives the read about 200 ms to finish and deliver to the main looper. The test passes if
        // no exception escapes and the activity ends destroyed.
        repeat(10) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(app.get().isDestroyed)
    }
}
