/*
 * Kinds of data recorded per day, each mapped to a localized label.
 */
package net.quaravex.bpressure.libs.core

import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R

/**
 * 1日に取得する情報の種類
 */
enum class DayRecordDataType {

    /**
     * 血圧
     */
    BLOOD_PRESSURE,

    /**
     * 脈拍
     */
    PULSE,

    /**
     * 体重
     */
    WEIGHT,
    ;

    fun getResourceString(context: AppContext): String {
        // The when has no else branch, so any new entry must get a label here.
        return when (this) {
            BLOOD_PRESSURE -> context.getString(R.string.bloodPressure)
            PULSE -> context.getString(R.string.pulse)
            WEIGHT -> context.getString(R.string.weight)
        }
    }
}
