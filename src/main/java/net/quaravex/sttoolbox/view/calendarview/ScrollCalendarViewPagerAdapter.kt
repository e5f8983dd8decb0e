/*
 * Backs the month pager: page position N is the month N months after minYearMonth, and the count
 * covers both ends of the range. One Calendar instance serves as scratch space for
 * getYearMonthAtMonthIndex and findPositionOfDate, and each call overwrites its time. Pages are
 * new CalendarViews, tagged with their position so ScrollCalendarView can find the current one.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.Calendar
import java.util.Date
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.DateUtils
import net.quaravex.sttoolbox.core.YearMonth

class ScrollCalendarViewPagerAdapter(
        private val context: Context,
        var listener: Listener): PagerAdapter() {

    /**
     * Recomputed only by setMinYearMonth; the +1 gives the maximum month its own page.
     */
    var monthCount: Int = 0
        private set
    private val calendar = CalendarUtils.defaultCalendar()

    // 開始年月
    var minYearMonth = YearMonth(2010, 1)
        private set

    // 終了年月
    var maxYearMonth: YearMonth = YearMonth()
        private set


    interface Listener {
        fun onCalendarViewBindAdapter(calendarView: CalendarView, date: Date)
    }

    fun setMinYearMonth(minYearMonth: YearMonth, maxYearMonth: YearMonth) {
        this.minYearMonth = minYearMonth
        this.maxYearMonth = maxYearMonth
        monthCount = DateUtils.countElapsedMonths(minYearMonth.toDate(), maxYearMonth.toDate(), calendar) + 1
        notifyDataSetChanged()
    }

    /**
     * Sets the day to 1, then adds position months, e.g. minimum January 2010 and position 14 give
     * March 2011.
     */
    fun getYearMonthAtMonthIndex(position: Int): YearMonth {
        calendar.time = minYearMonth.toDate() // 開始年月にセット
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, position) // position分進める
        return YearMonth(calendar.time)
    }

    /**
     * The listener runs before the tag and moveToIncludingDate, so the page's adapter is in place
     * before it moves to its month.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val yearMonth = getYearMonthAtMonthIndex(position)
        val date = yearMonth.toDate()
        val calendarView = CalendarView(context)
        listener.onCalendarViewBindAdapter(calendarView, date)
        calendarView.tag = "${ScrollCalendarView.CALENDAR_VIEW_TAG_PREFIX}$position"
        calendarView.moveToIncludingDate(date)
        container.addView(calendarView)
        return calendarView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as CalendarView)
    }

    override fun getCount(): Int {
        return monthCount
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as CalendarView
    }


    /**
     * Linear scan that compares only year and month, so any day in a month matches that month's
     * page. For example, with minimum January 2010, the date 15 March 2010 returns 2. Dates
     * outside the range return null. The scan uses a clone, so the target year and month read from
     * the shared calendar stay intact.
     */
    fun findPositionOfDate(date: Date): Int? {
        calendar.time = date
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)

        val iterateCalendar = calendar.clone() as Calendar
        iterateCalendar.time = minYearMonth.toDate()
        var position = 0
        for (i in 0..(monthCount - 1)) {
            val iterYear = iterateCalendar.get(Calendar.YEAR)
            val iterMonth = iterateCalendar.get(Calendar.MONTH)
            if (iterYear == year && iterMonth == month) {
                return position
            }
            position++
            iterateCalendar.add(Calendar.MONTH, 1)
        }
        return null
    }
}
