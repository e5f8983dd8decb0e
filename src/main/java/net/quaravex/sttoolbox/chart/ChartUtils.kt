/*
 * Picks a rounded top value for a chart's y axis and splits a y range into evenly spaced grid
 * values, both by reading leading digits from a float formatted to nine decimal places.
 */
package net.quaravex.sttoolbox.chart

import java.util.Locale

class ChartUtils {

    companion object {

        /**
         * Returns 1 for an empty list or a largest value of 0; otherwise multiplies the largest by
         * 1.2 and lowers an odd second significant digit other than 5 by one, so 11 gives 13.2,
         * then about 12.2. Text starting with 0 or a minus sign skips that step and returns the
         * scaled value.
         */
        fun maxYAxisDouble(values: List<Float>): Float {
            val maxValue = values.fold(null as Float?) { largest: Float?, value ->
                if (largest == null || value > largest) value else largest
            } ?: return 1f
            if (maxValue == 0f) {
                return 1f
            }
            (maxValue * 1.2f).apply {
                val encoded = String.format(Locale.US, "%.9f", this)
                val match = Regex("""[1-9]\.*([0-9])([\.0-9]+)""").matchEntire(encoded)
                if (match != null) {
                    val range = match.groups[1]!!.range
                    var ketaInt = encoded.substring(range).toInt()
                    //必要であれば少し値を小さくする。
                    if (ketaInt % 10 != 5 && ketaInt % 2 == 1) {
                        ketaInt -= 1
                        val newString = encoded.replaceRange(range, ketaInt.toString())
                        val list = newString.toMutableList()
                        for (i in range) {
                            if (list[i] in '\u0001'..'\t') {
                                list[i] = '0'
                            }
                        }
                        return list.joinToString(separator = "").toFloat()
                    } else {
                        val list = encoded.toMutableList()
                        for (i in range) {
                            if (list[i] in '\u0001'..'\t') {
                                list[i] = '0'
                            }
                        }
                        return list.joinToString(separator = "").toFloat()
                    }
                } else {
                    return this
                }
            }
        }

        /**
         * Returns the first two significant digits as an Int: 12.5 gives 12 and 0.05 gives 50. A
         * single remaining digit gets a 0 appended, and 0 gives 0.
         */
        fun keta2IntFromDouble(value: Float): Int {
            var encoded = String.format(Locale.US, "%.9f", value).replace(".", "")
            encoded = encoded.replace("""^[0]+""".toRegex(), "")
            return if (encoded.length >= 2) {
                encoded.substring(0..1).toInt()
            } else if (encoded.length == 1) {
                "$encoded${0}".toInt()
            } else {
                0
            }
        }

        /**
         * 最小値から分割区間の値を算出
         */
        fun getYAxisDivisionValuesFromMinValue(minValue: Float, maxValue: Float): List<Float> {
            val rangeValue = maxValue - minValue
            val ketaInt = keta2IntFromDouble(rangeValue)
            // Leading digits ending in 5, such as 25, give five parts, matching maxYAxisDouble
            // leaving a second digit of 5 alone; 0 to 25 gives 0, 5, 10, 15, 20, 25, while 0 to 12
            // gives 0, 3, 6, 9, 12.
            val divide = if (ketaInt > 0 && (ketaInt % 10) == 5) {
                5
            } else {
                4
            }
            val list = mutableListOf<Float>()
            for (i in 0..divide) {
                list.add((rangeValue * (i) / divide) + minValue)
            }

            return list
        }
    }

}
