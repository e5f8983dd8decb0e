/*
 * Shows one month as a fixed grid of six week rows of seven days each. Setting the adapter once
 * creates one holder per day cell, routes cell clicks to the listener and moves to today's month.
 * moveToIncludingDate records the month's first day, year and month, fills dateArray with 42
 * consecutive dates and binds each date to the holder at the same index. The calendar field is
 * shared scratch state, so each method sets its time before reading it.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import java.util.Calendar
import java.util.Date

class CalendarView: LinearLayout {
    companion object {
        /**
         * Six rows times seven days gives the 42 dates that reloadDateArray produces, and
         * commonInit looks up exactly six row views to match.
         */
        const val NUM_WEEK_ROWS = 6
        const val NUM_WEEK_DAYS = 7
    }

    private val calendar = CalendarUtils.defaultCalendar()
    private var weekRowViews: ArrayList<WeekRowView> = arrayListOf()
    private var firstDayOfMonth: Date = Date()

    // カレンダーの日付を順番にいれたもの そしてそれをviewにバインドする
    private var dateArray: ArrayList<Date> = arrayListOf()

    var month = 0
        private set
    var year = 0
        private set
    var listener: Listener? = null
    /**
     * Only one assignment is allowed, because any later assignment throws even if the value is
     * null. A non-null value then runs didSetAdapter.
     */
    var adapter: CalendarViewAdapter? = null
        set(value) {
            if (field != null) {
                throw IllegalArgumentException("adapter cannot set twice.")
            }
            field = value
            didSetAdapter()
        }

    interface Listener {
        fun onClickDayView(dayViewHolder: DayViewHolder) {}
    }

    // constructor
    constructor(context: Context) : super(context) {
        commonInit()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        commonInit()
    }

    /**
     * xml のロード しないと動かない
     * 6週分のViewを取得し weekRowViews に格納する
     */
    private fun commonInit() {
        // The layout is attached to this view so that the week rows below can be found by id.
        LayoutInflater.from(context).inflate(R.layout.st_calendar_view, this, true)
        weekRowViews.add(findViewById(R.id.week1View))
        weekRowViews.add(findViewById(R.id.week2View))
        weekRowViews.add(findViewById(R.id.week3View))
        weekRowViews.add(findViewById(R.id.week4View))
        weekRowViews.add(findViewById(R.id.week5View))
        weekRowViews.add(findViewById(R.id.week6View))
    }

    //　adapter全般の初期化をする
    private fun didSetAdapter() {
        val adapter = this.adapter ?: return
        weekRowViews.forEach { weekRow ->
            weekRow.dayViews.forEach { dayView ->
                val dayViewHolder = adapter.onCreateDayViewHolder(dayView)
                // Holders are appended row by row, then column by column, so holder n belongs to
                // the nth date in dateArray.
                adapter.dayViewHolders.add(dayViewHolder)
                // ここでリクエストがくる
                dayView.setOnClickListener { listener?.onClickDayView(dayViewHolder) }
            }
        }
        // Passing false loads the grid even if year and month already match.
        moveToIncludingDate(Date(), false) // 現在日時の日付にする
    }

    /**
     * 指定した日付にカレンダーを動かす
     */
    fun moveToIncludingDate(date: Date, ignoreSame: Boolean = true) {
        calendar.time = date
        val dateYear = calendar.get(Calendar.YEAR)
        val dateMonth = calendar.get(Calendar.MONTH)
        // With ignoreSame, a date in the month already shown returns without reloading, for
        // example any March day while March is shown.
        if (ignoreSame && (dateYear == this.year && dateMonth == this.month)) return
        // The 1st of the month becomes firstDayOfMonth, which anchors the grid.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        this.firstDayOfMonth = calendar.time
        this.year = calendar.get(Calendar.YEAR)
        this.month = calendar.get(Calendar.MONTH)
        loadAndUpdateView()
    }

    /**
     * ロードし、そしてそれをviewにバインドする
     */
    private fun loadAndUpdateView() {
        reloadDateArray()
        bindViewHolders()
    }

    fun updateDayViews() {
        bindViewHolders()
    }

    // カレンダーの日付を順番にいれる
    private fun reloadDateArray() {
        dateArray.clear()
        calendar.time = this.firstDayOfMonth
        // Moves to the Sunday of the week that holds the 1st. The grid can therefore open with
        // days from the previous month.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        for (row in 1..NUM_WEEK_ROWS) {
            for (col in 1..NUM_WEEK_DAYS) {
                dateArray.add(calendar.time)
                // Adding one day at a time rolls over month and year, for example Jan 31 to Feb 1
                // or Dec 31 to Jan 1.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
    }

    /**
     * 日付をバインドする
     * (見た目は6週なのでそのように作る)
     */
    private fun bindViewHolders() {
        val currentMonth = this.month
        val currentYear = this.year
        // Today is read again on each bind, so updateDayViews also refreshes the today mark.
        calendar.time = Date()
        val todayYear = calendar.get(Calendar.YEAR)
        val todayMonth = calendar.get(Calendar.MONTH)
        val todayDay = calendar.get(Calendar.DAY_OF_MONTH)

        var dayCount = 0
        for (row in 0 until NUM_WEEK_ROWS) {
            if (row >= weekRowViews.size) return
            // These guards stop binding if the layout has fewer rows, or the array fewer dates,
            // than the constants expect.
            if (dayCount >= dateArray.size) return
            val weekRow = weekRowViews[row]
            for (col in 0 until NUM_WEEK_DAYS) {
                if (col >= weekRow.dayViews.size) continue
                if (dayCount >= dateArray.size) break
                val date = dateArray[dayCount]
                calendar.time = date
                val dateYear = calendar.get(Calendar.YEAR)
                val dateMonth = calendar.get(Calendar.MONTH)
                val dateDay = calendar.get(Calendar.DAY_OF_MONTH)

                // 年をまたぐ場合も考慮して前月・翌月を判定する
                val calendarMonthFlag = when {
                    // The year is compared first, so a December date in a January grid counts as
                    // PREVIOUS even though month 11 is greater than 0.
                    dateYear < currentYear || (dateYear == currentYear && dateMonth < currentMonth) -> CalendarMonthFlag.PREVIOUS
                    dateYear > currentYear || (dateYear == currentYear && dateMonth > currentMonth) -> CalendarMonthFlag.NEXT
                    else -> CalendarMonthFlag.CURRENT
                }

                // This relies on an adapter whose holders were made by didSetAdapter, with index
                // dayCount matching dateArray.
                val dayViewHolder = adapter!!.getDateViewHolderAt(dayCount)
                val isToday = (todayYear == dateYear) && (todayMonth == dateMonth) && (todayDay == dateDay)

                // 実際のdate をdayViewHolderにバインドする
                adapter!!.onBindDayViewHolder(dayViewHolder, date, calendarMonthFlag, isToday)

                dayCount++
            }
        }
    }

    // dateからdayviewholderを持ってくる
    fun findDayViewHolderByDate(date: Date): DayViewHolder? {
        // Only the adapter's holders are searched, so the result is null without an adapter or for
        // a date outside the current grid.
        if (adapter?.dayViewHolders == null) {
            return null
        }
        // Dates are compared through YearMonthDay intValue rather than by Date equality.
        val yearMonthDayIntValue = YearMonthDay(date).intValue
        adapter!!.dayViewHolders.forEach { dayViewHolder ->
            if (yearMonthDayIntValue == YearMonthDay(dayViewHolder.date).intValue) {
                return dayViewHolder
            }
        }
        return null
    }
}
