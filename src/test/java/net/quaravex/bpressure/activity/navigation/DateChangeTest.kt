/*
 * Checks that the list and the calendar move their "today" mark when the local date changes while
 * the app is running. The test sets the JVM default time zone so that local midnight falls 15
 * seconds from now, stores records for today and tomorrow, and opens the calendar tab and then the
 * list tab. It then checks the mark before midnight, keeps settling the app until just past
 * midnight, and checks the mark again. The default zone is shared by the whole JVM, so the zone
 * read when the test class is built is put back after each test.
 */
package net.quaravex.bpressure.activity.navigation

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.SimpleTimeZone
import java.util.TimeZone
import net.quaravex.bpressure.AppUser
import net.quaravex.bpressure.R
import net.quaravex.bpressure.fragment.calendar.CalendarFragment
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.DateFormatUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.view.calendarview.ScrollCalendarView
import net.quaravex.sttoolbox.view.calendarview.SimpleDayViewHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The day changes while the app runs: it runs in a time zone where midnight is a few seconds away, and the clock
 * crosses it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DateChangeTest {
    private val user = AppUser()
    /**
     * Read when the instance is built, before the test replaces it; restoreZone sets it back.
     */
    private val zone = TimeZone.getDefault()
    /**
     * Milliseconds in a day, 86,400,000, which still fits in an Int.
     */
    private val day = 24 * 3600 * 1000

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Returns the visibility of the list row's left bar paired with the text colour of the
     * calendar cell for the given date. The list row is found by its localized month-day text, and
     * single throws unless exactly one laid-out row shows that text. The calendar fragment must
     * already have a view, which is why the test visits the calendar tab first.
     */
    private fun todayMark(ymd: YearMonthDay): Pair<Int, Int> {
        val list = user.navigation.findViewById<RecyclerView>(R.id.listView)
        val text = DateFormatUtils.localizedFormatForMonthDay(ymd.toDate())
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.dateTextView).text == text }
        val calendar = user.fragment<CalendarFragment>(NavigationActivity.FRAGMENT_TAG_CALENDAR).requireView()
            .findViewById<ScrollCalendarView>(R.id.scrollCalendarView).currentCalendarView!!
        val cell = calendar.findDayViewHolderByDate(ymd.toDate()) as SimpleDayViewHolder
        return row.findViewById<View>(R.id.leftBar).visibility to cell.dateTextView.currentTextColor
    }

    @Test
    fun listAndCalendarMoveTodayWhenTheDateChanges() {
        // The instant, 15 s from now, that the chosen zone will treat as local midnight.
        val midnight = System.currentTimeMillis() + 15_000
        // floorMod(-midnight, day) is the shift that makes midnight + offset an exact multiple of
        // a day, so local time reads 00:00 at that instant. For example, if midnight mod day is
        // 80,000,000, the offset is 6,400,000.
        val offset = Math.floorMod(-midnight, day.toLong()).toInt()
        // A shift of one whole day keeps the same local clock time, so offsets above half a day
        // are moved into the ±12 h range. For example, 80,000,000 becomes -6,400,000.
        // SimpleTimeZone built this way has no daylight saving.
        TimeZone.setDefault(SimpleTimeZone(if (offset > day / 2) offset - day else offset, "midnight in 15 s"))
        // Computed after the zone change, so today is the local day that ends at the chosen
        // midnight.
        val today = YearMonthDay()
        val tomorrow = today.addedDay(1)
        // Both days get a record, so todayMark can find a list row for each of them.
        user.store(DayRecord(today).apply { weight = 60.0 }, DayRecord(tomorrow).apply { weight = 61.0 })
        // The calendar tab is opened first so its fragment has a view; the list is then brought
        // back into view.
        user.start().tap(R.id.calendar)
        user.tap(R.id.list)
        // Before midnight, today's row shows its bar and today's calendar cell is drawn white.
        assertEquals(View.VISIBLE to Color.WHITE, todayMark(today))
        assertEquals(View.INVISIBLE, todayMark(tomorrow).first)
        // Checked after the first assertions: if startup ran past midnight, those assertions would
        // not have tested the day before.
        assertTrue("the app took too long to start", System.currentTimeMillis() < midnight)

        // AppContext's DateChangeObserver reports the new day within a second.
        while (System.currentTimeMillis() < midnight + 1500) user.settle()

        // Confirms that the clock really crossed into tomorrow in the chosen zone.
        assertEquals(tomorrow.intValue, YearMonthDay().intValue)
        assertEquals(View.INVISIBLE, todayMark(today).first)
        // The cell of the day that is now past is no longer drawn white.
        assertNotEquals(Color.WHITE, todayMark(today).second)
        assertEquals(View.VISIBLE, todayMark(tomorrow).first)
    }
}
