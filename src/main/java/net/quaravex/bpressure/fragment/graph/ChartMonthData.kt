/*
 * Holds one month of day records for the graph screen and works out the Y-axis range for blood
 * pressure, pulse and weight once, at construction. The init block passes the record list to three
 * companion functions. Each one scans the records for its own value and falls back to fixed
 * defaults when it finds none. Otherwise it sends the observed minimum and maximum to
 * arrangeYAxis, which pads and rounds them. The chart view reads the bounds, the day-keyed map and
 * the day count, but cannot change them because every setter is private.
 */
package net.quaravex.bpressure.fragment.graph

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.YearMonth

class ChartMonthData(yearMonth: YearMonth, records: List<DayRecord>, dayRecordMap: HashMap<Int, DayRecord>, countDays: Int)
{
    val yearMonth: YearMonth
    var records: List<DayRecord> = listOf()
        private set

    // DayRecord のマップ
    // Day (1-31) から DayRecord オブジェクトに変換する
    var dayRecordMap = hashMapOf<Int,DayRecord>()
        private set

    // 月の日数
    var countDays: Int = 0
        private set

    var bpValuesYAxisMin: Float = 0f
        private set
    var bpValuesYAxisMax: Float = 0f
        private set

    var pulseYAxisMin: Float = 0f
        private set
    var pulseYAxisMax: Float = 0f
        private set

    var weightYAxisMin: Float = 0f
        private set
    var weightYAxisMax: Float = 0f
        private set

    init {
        this.yearMonth = yearMonth
        this.records = records
        this.dayRecordMap = dayRecordMap
        this.countDays = countDays

        records.let {
            var minMax = getBPValuesYAxisMinMax(it)
            this.bpValuesYAxisMin = minMax[0]
            this.bpValuesYAxisMax = minMax[1]

            minMax = getPulseYAxisMinMax(it)
            this.pulseYAxisMin = minMax[0]
            this.pulseYAxisMax = minMax[1]

            minMax = getWeightYAxisMinMax(it)
            this.weightYAxisMin = minMax[0]
            this.weightYAxisMax = minMax[1]
        }
    }

    /**
     * The defaults apply only when a month has no value of that kind. _YGradiationLineCount is
     * treated as a line count, so arrangeYAxis divides the axis span into that count minus one
     * intervals.
     */
    companion object {
        val _DefaultWeightYAxisMinVal = 0
        val _DefaultBPValuesYAxisMinVal = 50
        val _DefaultBPValuesYAxisMaxVal = 200
        val _DefaultPulseYAxisMinVal = 50
        val _DefaultPulseYAxisMaxVal = 200
        val _DefaultWeightYAxisMaxVal = 100
        val _YGradiationLineCount = 5

        //--------------------------------------------------------------------------------
        fun getBPValuesYAxisMinMax(records: List<DayRecord>): List<Float> {
            // High and low readings from all three time slots share one range, so the axis stays
            // the same whichever slot is shown, and both the high and the low line fit on it.
            val bpWhenList = listOf(BPDayWhen.MORNING, BPDayWhen.DAYTIME, BPDayWhen.NIGHT)

            // These starting values are sentinels; the countValues check keeps them from being
            // returned. For example, a month with no blood pressure entered yields 50 to 200.
            var minValue = Int.MAX_VALUE
            var maxValue = 0
            var countValues = 0

            records.forEach { record ->
                bpWhenList.forEach {
                    val bpValues = record.bpValuesWhen(it)
                    if (bpValues.high != null)
                    {
                        minValue = min(minValue, bpValues.high!!)
                        maxValue = max(maxValue, bpValues.high!!)
                        ++countValues
                    }
                    if (bpValues.low != null)
                    {
                        minValue = min(minValue, bpValues.low!!)
                        maxValue = max(maxValue, bpValues.low!!)
                        ++countValues
                    }
                }
            }

            if (countValues == 0)
            {
                return arrayListOf(_DefaultBPValuesYAxisMinVal.toFloat(), _DefaultBPValuesYAxisMaxVal.toFloat())
            }

            return arrangeYAxis(minValue, maxValue, 10)
        }

        fun getPulseYAxisMinMax(records: List<DayRecord>): List<Float> {
            // Pulse from every slot is scanned, so the range does not change when the view
            // switches time slot.
            val bpWhenList = listOf(BPDayWhen.MORNING, BPDayWhen.DAYTIME, BPDayWhen.NIGHT)

            var minValue = Int.MAX_VALUE
            var maxValue = 0
            var countValues = 0

            records.forEach { record ->
                bpWhenList.forEach {
                    val bpValues = record.bpValuesWhen(it)
                    if (bpValues.pulse != null)
                    {
                        minValue = min(minValue, bpValues.pulse!!)
                        maxValue = max(maxValue, bpValues.pulse!!)
                        ++countValues
                    }
                }
            }

            if (countValues == 0)
            {
                return listOf(_DefaultPulseYAxisMinVal.toFloat(), _DefaultPulseYAxisMaxVal.toFloat())
            }

            return arrangeYAxis(minValue, maxValue, 10)
        }

        fun getWeightYAxisMinMax(records: List<DayRecord>): List<Float> {
            var minValue = Int.MAX_VALUE
            var maxValue = 0
            var countValues = 0

            records.forEach { record ->
                if (record.weight != null) {
                    /**
                     * Weights are rounded to whole numbers before comparison, and the unit of 1
                     * still leaves a margin. For example, readings of 61.4 and 63.6 become 61 and
                     * 64, which gives an axis of 60 to 65, so the unrounded values the view plots
                     * stay inside it.
                     */
                    minValue = min(minValue, record.weight!!.roundToInt())
                    maxValue = max(maxValue, record.weight!!.roundToInt())
                    ++countValues
                }
            }

            if (countValues == 0)
            {
                return listOf(_DefaultWeightYAxisMinVal.toFloat(), _DefaultWeightYAxisMaxVal.toFloat())
            }

            return arrangeYAxis(minValue, maxValue, 1)
        }

        /** Y 軸に表示するメモリの最小・最大値を設定する
         *
         */
        fun arrangeYAxis(minVal: Int, maxVal: Int, unitVal: Int) : List<Float> {
            // Example with unit 10 and readings from 72 to 148: padding gives 62 and 158, and
            // rounding out to the unit gives 60 and 160. Each of the four intervals is then 25,
            // which is not a multiple of 10, so both ends move out by 5, giving 55 and 165.
            var axisMinVal = minVal - unitVal
            var axisMaxVal = maxVal + unitVal

            if (axisMinVal < 0) axisMinVal = 0

            var remainder = axisMinVal % unitVal
            if (remainder > 0) axisMinVal -= remainder
            remainder = axisMaxVal % unitVal
            if (remainder > 0) axisMaxVal += unitVal - remainder

            // This is integer division. With a unit of 1 the remainder is always zero, so the
            // widening below only ever changes the blood pressure and pulse axes.
            remainder = ((axisMaxVal - axisMinVal) / (_YGradiationLineCount - 1)) % unitVal
            if(remainder > 0) {
                axisMinVal -= unitVal / 2
                axisMaxVal += unitVal / 2
            }

            return listOf(axisMinVal.toFloat(), axisMaxVal.toFloat())
        }
    }
}
