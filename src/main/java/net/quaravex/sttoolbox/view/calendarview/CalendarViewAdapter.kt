/*
 * This default adapter makes SimpleDayViewHolder cells and binds each one by loading its date into
 * one shared Calendar before passing it to the holder. Subclasses can override both open hooks.
 * CalendarView fills the holder list and reads it by index while binding.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.view.ViewGroup
import net.quaravex.sttoolbox.core.CalendarUtils
import java.util.Date

open class CalendarViewAdapter {
    val calendar = CalendarUtils.defaultCalendar()

    internal val dayViewHolders = ArrayList<DayViewHolder>()

    //　Viewの生成(セルの生成)
    open fun onCreateDayViewHolder(dayView: ViewGroup): DayViewHolder {
        // ここで、日付セル(dayView)に対する設定ができる
        return SimpleDayViewHolder(dayView)
    }

    //　Viewのバインド(セルの更新)
    open fun onBindDayViewHolder(
        dayViewHolder: DayViewHolder,
        date: Date,
        calendarMonthFlag: CalendarMonthFlag,
        isToday: Boolean
    ) {
        // 日付セルに値をセットする
        calendar.time = date
        dayViewHolder.setCalendarDate(calendar, calendarMonthFlag, isToday)
        // ここで、日付セルの設定ができる
    }

    fun getDateViewHolderAt(position: Int): DayViewHolder {
        return this.dayViewHolders[position]
    }

    // 再描画
    fun notifyDateDataChanged(date: Date) {
        dayViewHolders.forEach { dayViewHolder ->
            if (CalendarUtils.isSameDay(dayViewHolder.date, date)) {
                dayViewHolder.onDataChanged()
                // Only the first holder on the same day is notified.
                return
            }
        }
    }

    fun notifyDataSetChanged() {
        dayViewHolders.forEach { dayViewHolder ->
            dayViewHolder.onDataChanged()
        }
    }
}
