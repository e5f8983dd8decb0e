/*
 * Shows a header with a year-month label button and previous and next arrow buttons, and forwards
 * each tap to an attached ScrollCalendarView. Both constructors inflate the same layout and wire
 * the buttons in commonInit. The owner must set scrollCalendarView before any tap or
 * updateYearMonth call, since each reads that lateinit property. updateYearMonth refreshes the
 * label in the default locale and enables each arrow only while the shown month lies strictly
 * inside the calendar's bounds.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import java.util.Locale
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.core.DateFormatUtils
import net.quaravex.sttoolbox.core.YearMonth

class SimpleNavigationView: LinearLayout, INavigationView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        commonInit()
    }

    constructor(context: Context) : super(context) {
        commonInit()
    }

    private lateinit var yearMonthButton: Button
    private lateinit var previousMonthButton: ImageButton
    private lateinit var nextMonthButton: ImageButton

    private fun commonInit() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.st_calendar_simple_year_month_header_view, this, true)

        yearMonthButton = findViewById(R.id.yearMonthButton)
        previousMonthButton = findViewById(R.id.previousMonthButton)
        nextMonthButton = findViewById(R.id.nextMonthButton)

        yearMonthButton.setOnClickListener {
            scrollCalendarView.presentYearMonthPicker()
        }

        previousMonthButton.setOnClickListener {
            scrollCalendarView.moveToPreviousMonthAnimated(true)
        }

        nextMonthButton.setOnClickListener {
            scrollCalendarView.moveToNextMonthAnimated(true)
        }
    }

    /**
     * Reading this before it is assigned throws; the click handlers resolve it at tap time, so it
     * may be set after construction.
     */
    override lateinit var scrollCalendarView: ScrollCalendarView

    override fun updateYearMonth(yearMonth: YearMonth) {

        val date = yearMonth.toDate()
        val locale = Locale.getDefault()
        yearMonthButton.text = DateFormatUtils.localizedFormatForYearMonth(date, locale)

        // The comparison is strict, so when the shown month's intValue equals minYearMonth's the
        // previous arrow is disabled; the next arrow mirrors this against maxYearMonth.
        previousMonthButton.isEnabled = scrollCalendarView.minYearMonth.intValue < yearMonth.intValue

        nextMonthButton.isEnabled = yearMonth.intValue < scrollCalendarView.maxYearMonth.intValue

    }

}
