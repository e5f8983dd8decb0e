/*
 * Three periods of the day, each with a localized label and a notification ID.
 */
package net.quaravex.bpressure.libs.core

import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R

/**
 * 1日の中での時間帯を定義する
 */
enum class BPDayWhen {
    MORNING,
    DAYTIME,
    NIGHT;

    companion object {
        val NOTIFICATION_START_ID = 1000

        val ALL = arrayOf(
            MORNING,
            DAYTIME,
            NIGHT,
        )
    }

    fun notificationId(): Int {
        // Uses the entry order: MORNING gets 1000, DAYTIME 1001 and NIGHT 1002, so reordering
        // entries changes the IDs.
        return NOTIFICATION_START_ID + ordinal
    }

    fun getResourceString(context: AppContext): String {
        return when (this) {
            MORNING -> context.getString(R.string.morning)
            DAYTIME -> context.getString(R.string.daytime)
            NIGHT -> context.getString(R.string.night)
        }
    }
}
