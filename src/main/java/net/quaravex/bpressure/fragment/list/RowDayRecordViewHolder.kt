/*
 * Fills one list row with a day's blood-pressure readings: the date, the morning, daytime and
 * night columns, the weight, and a bar marking today. setup is the only entry point. A null record
 * blanks every view, so a recycled holder does not keep the previous row's data. Views are looked
 * up lazily from itemView, and the weight prefix and suffix labels follow whether a weight exists.
 */
package net.quaravex.bpressure.fragment.list

import android.view.View
import android.widget.TextView

import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.bpressure.libs.utils.BPHelper
import net.quaravex.sttoolbox.core.DateFormatUtils

class RowDayRecordViewHolder(view: View) : RowViewHolder(view) {

    private val dateTextView: TextView by lazy { itemView.findViewById(R.id.dateTextView) }
    private val morningColumn: BPValuesView by lazy { itemView.findViewById(R.id.morningBPValuesView) }
    private val daytimeColumn: BPValuesView by lazy { itemView.findViewById(R.id.daytimeBPValuesView) }
    private val nightColumn: BPValuesView by lazy { itemView.findViewById(R.id.nightBPValuesView) }
    private val weightLabel: TextView by lazy { itemView.findViewById(R.id.weightLabel) }
    private val weightPrefixLabel: TextView by lazy { itemView.findViewById(R.id.weightPrefixLabel) }
    private val weightSuffixLabel: TextView by lazy { itemView.findViewById(R.id.weightSuffixLabel) }
    /**
     * Public, unlike the other views, so it can be reached outside the holder; setup shows it only
     * for today's row.
     */
    val leftBar: View by lazy { itemView.findViewById(R.id.leftBar) }
 
    private val columns = ArrayList<BPValuesView>()

    /**
     * Adding the three columns here makes their lazy findViewById lookups run as soon as the
     * holder is built.
     */
    init {
        columns.add(morningColumn)
        columns.add(daytimeColumn)
        columns.add(nightColumn)
    }

    fun setup(record: DayRecord?, isToday: Boolean) {
        // A recycled holder keeps the last values bound to it, so every field is reset here;
        // INVISIBLE keeps the bar's space in the layout.
        if (record == null) {
            dateTextView.text = ""
            morningColumn.clearBPValues()
            daytimeColumn.clearBPValues()
            nightColumn.clearBPValues()
            setWeightValue(null)
            leftBar.visibility = View.INVISIBLE
            return
        }

        dateTextView.text = DateFormatUtils.localizedFormatForMonthDay(record.recordYMD.toDate())

        morningColumn.setupWithBPValues(record.morningBPValues, BPHelper.getMorningIconResID())
        daytimeColumn.setupWithBPValues(record.daytimeBPValues, BPHelper.getDaytimeIconResID())
        nightColumn.setupWithBPValues(record.nightBPValues, BPHelper.getNightIconResID())

        setWeightValue(record.weight)

        // INVISIBLE rather than GONE, so the bar keeps its space whether or not the row is
        // today's.
        leftBar.visibility = if (isToday) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The weight text comes from BPHelper.formatWeight even for null. The prefix and suffix labels
     * are GONE without a weight, so they take no space, and VISIBLE with one.
     */
    private fun setWeightValue(weight: Double?) {
        weightLabel.text = BPHelper.formatWeight(weight)
        if (weight != null) {
            weightPrefixLabel.visibility = View.VISIBLE
            weightSuffixLabel.visibility = View.VISIBLE
        } else {
            weightPrefixLabel.visibility = View.GONE
            weightSuffixLabel.visibility = View.GONE
        }
    }

}
