/*
 * Draws one month as line charts for a single data type and serves as the data source of a
 * LineChartDrawer. updateView copies the matching axis bounds out of ChartMonthData, builds one
 * list of per-day Y values for each line, and requests a redraw. onDraw then creates a new drawer,
 * which pulls the chart count, X values, grid divisions, labels and colours back through the
 * delegate callbacks. Nothing is drawn until updateView has supplied data.
 */
package net.quaravex.bpressure.fragment.graph

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.bpressure.libs.core.DayRecordDataType
import net.quaravex.sttoolbox.chart.ChartUtils
import net.quaravex.sttoolbox.chart.LineChartDrawer

class ChartView(context: Context, attrs: AttributeSet): View(context, attrs),
        LineChartDrawer.Delegate {
    private var dataType = DayRecordDataType.BLOOD_PRESSURE
    private var valueWhen = BPDayWhen.MORNING

    private var data: ChartMonthData? = null

    private var yAxisMinValue = 0f
    private var yAxisMaxValue = 100f

    private var yValuesForChartIndex: List<List<Float?>> = listOf()

    fun updateView(data: ChartMonthData, dataType: DayRecordDataType, valueWhen: BPDayWhen) {
        this.data = data
        this.dataType = dataType
        this.valueWhen = valueWhen

        // Only the bounds for the selected type are copied, so the range in use always matches the
        // series built below.
        when (dataType) {
            DayRecordDataType.BLOOD_PRESSURE ->
            {
                this.yAxisMinValue = data.bpValuesYAxisMin
                this.yAxisMaxValue = data.bpValuesYAxisMax
            }
            DayRecordDataType.PULSE ->
            {
                this.yAxisMinValue = data.pulseYAxisMin
                this.yAxisMaxValue = data.pulseYAxisMax
            }
            DayRecordDataType.WEIGHT ->
            {
                this.yAxisMinValue = data.weightYAxisMin
                this.yAxisMaxValue = data.weightYAxisMax
            }
        }

        val chartValues = mutableListOf<Float?>()
        val bpLowChartValues = mutableListOf<Float?>()

        // List position is day minus one. A day with no record, or with no reading of the selected
        // kind, adds null, which is handed to the drawer unchanged. For example, in a 30-day month
        // each list has 30 entries.
        for (day in 1..data.countDays) {
            when (dataType)
            {
                DayRecordDataType.BLOOD_PRESSURE,
                DayRecordDataType.PULSE ->
                {
                    // Only the selected time slot's reading is plotted, even though the axis range
                    // was computed from all slots.
                    val bpValues = data.dayRecordMap.get(day)?.bpValuesWhen(valueWhen)
                    if (dataType == DayRecordDataType.BLOOD_PRESSURE) {
                        chartValues.add(bpValues?.high?.toFloat())
                        bpLowChartValues.add(bpValues?.low?.toFloat())
                    } else {
                        chartValues.add(bpValues?.pulse?.toFloat())
                    }
                }
                DayRecordDataType.WEIGHT ->
                {
                    chartValues.add(data.dayRecordMap.get(day)?.weight?.toFloat())
                }
            }
        }

        if (dataType == DayRecordDataType.BLOOD_PRESSURE) {
            // For blood pressure the high series is index 0 and the low series index 1;
            // getChartColorAt relies on this order when it picks colours.
            yValuesForChartIndex = listOf(chartValues, bpLowChartValues)
        } else {
            yValuesForChartIndex = listOf(chartValues)
        }

        this.invalidate()
    }

    /**
     * For blood pressure, any index other than 0 gets the low-pressure colour. Pulse and weight
     * have a single series and ignore the index.
     */
    fun getChartColorAt(index: Int): Int {
        var chartColor: Int
        when (this.dataType) {
            DayRecordDataType.BLOOD_PRESSURE -> {
                if (index == 0)
                {
                    chartColor = AppContext.shared.getColor(R.color.bpHighChart)
                }
                else
                {
                    chartColor = AppContext.shared.getColor(R.color.bpLowChart)
                }
            }
            DayRecordDataType.PULSE -> {
                chartColor = AppContext.shared.getColor(R.color.pulseChart)
            }
            DayRecordDataType.WEIGHT -> {
                chartColor = AppContext.shared.getColor(R.color.weightChart)
            }
        }

        return chartColor
    }

    /// override View

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // bpLineChartDrawerGetXValues dereferences data with !!, so drawing is skipped until
        // updateView has set it.
        if (canvas != null && data != null) {
            val drawer = LineChartDrawer(context, this)
            drawer.draw(context, canvas)
        }
    }

    /// override LineChartDrawer.Delegate

    override fun bpLineChartDrawerNumberOfCharts(sender: LineChartDrawer): Int {
        return yValuesForChartIndex.size
    }

    override fun bpLineChartDrawerGetXValues(sender: LineChartDrawer): MutableList<Float> {
        val values = mutableListOf<Float>()
        // X values run from 1 to countDays, one per day, which matches the length of each Y
        // series.
        for (day in 1..data!!.countDays) {
            values.add(day.toFloat())
        }

        return values
    }

    override fun bpLineChartDrawerGetYAxisDivisionValues(sender: LineChartDrawer): List<Float> {
        return ChartUtils.getYAxisDivisionValuesFromMinValue(yAxisMinValue, yAxisMaxValue)
    }

    override fun bpLineChartDrawerGetYValuesAtChartIndex(sender: LineChartDrawer, chartIndex: Int): List<Float?> {
       return yValuesForChartIndex[chartIndex]
    }

    override fun bpLineChartDrawerGetXAxisStringAt(sender: LineChartDrawer, index: Int): String {
        // The index is zero-based, so even indexes label the odd days 1, 3, 5 and so on, and the
        // other positions stay blank.
        return if (index % 2 == 0) {
            String.format("%d", index + 1)
        } else {
            ""
        }
    }

    override fun bpLineChartDrawerGetYAxisFormatValue(sender: LineChartDrawer, value: Float): String {
        var format: String
        when (dataType) {
            DayRecordDataType.BLOOD_PRESSURE,
            DayRecordDataType.PULSE ->
            {
                // Blood pressure and pulse are whole numbers, so their axis labels have no
                // decimals; weight shows one decimal place, for example 62.5.
                format = String.format("%.0f", value)
            }
            DayRecordDataType.WEIGHT ->
            {
                format = String.format("%.1f", value)
            }
        }

        return format
    }

    override fun bpLineChartDrawerGetChartColorAt(sender: LineChartDrawer, index: Int): Int {
        return getChartColorAt(index)
    }
}
