/*
 * Checks the graph tab by reading the chart's data the way its drawer asks for it. Each step
 * checks the values on the day of a stored record: blood pressure by time of day, pulse, weight,
 * the state of the filter buttons, and moving between months with the arrows and with the
 * year-month picker. A second test repeats the weight check under a German locale, then puts the
 * JVM default locale back.
 */
package net.quaravex.bpressure.fragment.graph

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import net.quaravex.bpressure.AppUser
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.libs.model.BPValues
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.chart.LineChartDrawer
import net.quaravex.sttoolbox.core.YearMonth
import net.quaravex.sttoolbox.core.YearMonthDay
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BPGraphFragmentTest {
    private val user = AppUser()
    private val graphView get() = user.fragment<BPGraphFragment>(NavigationActivity.FRAGMENT_TAG_GRAPH).requireView()

    /**
     * Builds BPValues with all three fields set.
     */
    private fun bp(high: Int, low: Int, pulse: Int) = BPValues().apply { this.high = high; this.low = low; this.pulse = pulse }

    /** The chart's value of each series on the given day. */
    private fun chartAt(day: Int): List<Float?> {
        // A fresh LineChartDrawer is passed to the chart's data-source methods to read the number
        // of series and each series' values. Values are indexed by day of the month minus one, and
        // a day with no value gives null.
        val chart = graphView.findViewById<ChartView>(R.id.chartView)
        val drawer = LineChartDrawer(chart.context, chart)
        return (0 until chart.bpLineChartDrawerNumberOfCharts(drawer)).map { chart.bpLineChartDrawerGetYValuesAtChartIndex(drawer, it)[day - 1] }
    }

    private fun assertMonth(ym: YearMonth) =
        assertEquals(ym.localizedDateString(), graphView.findViewById<TextView>(R.id.monthButton).text)

    @Test
    fun chartShowsTheMonthByDataTypeAndTimeOfDay() {
        val today = YearMonthDay()
        val lastMonth = YearMonth().addedMonth(-1)
        user.store(DayRecord(today).apply { morningBPValues = bp(120, 80, 65); nightBPValues = bp(140, 90, 72); weight = 60.5 },
            DayRecord(YearMonthDay(lastMonth.year, lastMonth.month, 10)).apply { morningBPValues = bp(110, 70, 60); weight = 61.0 })
        user.start().tap(R.id.graph)
        assertMonth(YearMonth())
        // The default chart shows the morning high and low values.
        assertEquals(listOf(120f, 80f), chartAt(today.day))

        user.tap(R.id.whenFilterButton)
        user.tap("Night")
        // Filtering to night switches the series to the night record's high and low.
        assertEquals(listOf(140f, 90f), chartAt(today.day))
        user.tap(R.id.dataTypeFilterButton)
        user.tap("Pulse")
        // Pulse is a single series, taken from the night record chosen earlier.
        assertEquals(listOf(72f), chartAt(today.day))
        user.tap(R.id.dataTypeFilterButton)
        user.tap("Weight")
        // Weight is a single series, and the time-of-day filter is disabled while weight is shown.
        // Next month is disabled because the current month is shown.
        assertEquals(listOf(60.5f), chartAt(today.day))
        assertFalse(user.view(R.id.whenFilterButton).isEnabled)
        assertFalse(user.view(R.id.nextMonthButton).isEnabled)

        user.tap(R.id.prevMonthButton)
        assertMonth(lastMonth)
        // The Weight filter stays on after changing month, so day 10 shows last month's 61.
        assertEquals(listOf(61f), chartAt(10))
        user.tap(R.id.nextMonthButton)
        assertMonth(YearMonth())

        user.tap(R.id.monthButton)
        val picker = graphView.findViewById<View>(R.id.yearMonthPicker)
        picker.findViewById<NumberPicker>(R.id.st_yearPicker).value = lastMonth.year
        picker.findViewById<NumberPicker>(R.id.st_monthPicker).value = lastMonth.month
        // Done is looked up inside the picker view.
        user.tap(user.view(R.id.doneButton, picker))
        assertMonth(lastMonth)
        assertEquals(listOf(61f), chartAt(10))
    }

    @Test
    fun weightChartDrawsWhereTheDecimalSeparatorIsAComma() {
        val locale = Locale.getDefault()
        // Germany's locale writes decimals with a comma; the test checks that 60.5 still reaches
        // the chart as 60.5.
        Locale.setDefault(Locale.GERMANY)
        try {
            user.store(DayRecord(YearMonthDay()).apply { weight = 60.5 })
            user.start().tap(R.id.graph)
            user.tap(R.id.dataTypeFilterButton)
            user.tap("Weight")
            assertEquals(listOf(60.5f), chartAt(YearMonthDay().day))
        } finally {
            // The default locale is shared by the whole JVM, so it is restored even if an
            // assertion fails.
            Locale.setDefault(locale)
        }
    }
}
