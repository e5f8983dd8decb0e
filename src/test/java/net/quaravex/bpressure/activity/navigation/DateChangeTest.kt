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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The day changes while the app runs. Midnight is brought near by the time zone: the app runs where it is 23:57, then
 * the zone moves a few minutes east, to where midnight has just passed, so the clock itself crosses the day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DateChangeTest {
    private val user = AppUser()
    private val zone = TimeZone.getDefault()
    private val day = 24 * 3600 * 1000

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun zoneWithOffset(offset: Int) = SimpleTimeZone(offset, "GMT offset $offset")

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
        val offset = Math.floorMod((23 * 60 + 57) * 60 * 1000 - System.currentTimeMillis(), day.toLong()).toInt()
        TimeZone.setDefault(zoneWithOffset(if (offset > day / 2) offset - day else offset))
        val today = YearMonthDay()
        val tomorrow = today.addedDay(1)
        user.store(DayRecord(today).apply { weight = 60.0 }, DayRecord(tomorrow).apply { weight = 61.0 })
        user.start().tap(R.id.calendar)
        assertEquals(View.VISIBLE to Color.WHITE, todayMark(today))
        assertEquals(View.INVISIBLE, todayMark(tomorrow).first)

        // Half a second after midnight: AppContext's DateChangeObserver, started before it, reports the new day.
        val local = Math.floorMod(System.currentTimeMillis() + TimeZone.getDefault().rawOffset, day.toLong()).toInt()
        TimeZone.setDefault(zoneWithOffset(TimeZone.getDefault().rawOffset + day + 500 - local))
        assertEquals(tomorrow.intValue, YearMonthDay().intValue)
        var got = 0
        org.robolectric.RuntimeEnvironment.getApplication().registerReceiver(object: android.content.BroadcastReceiver() { override fun onReceive(c: android.content.Context?, i: android.content.Intent?) { got++; println("DBG got " + i) } }, android.content.IntentFilter(net.quaravex.sttoolbox.core.DateChangeObserver.ACTION_DATE_CHANGED))
        repeat(10) { user.settle() }
        println("DBG got=$got " + todayMark(today) + " " + todayMark(tomorrow))

        assertEquals(View.INVISIBLE, todayMark(today).first)
        assertNotEquals(Color.WHITE, todayMark(today).second)
        assertEquals(View.VISIBLE, todayMark(tomorrow).first)
    }
}
