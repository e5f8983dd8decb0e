/*
 * Contract for a day record: a nullable id plus the calendar day it covers.
 */
package net.quaravex.sttoolbox.dayrecord

import net.quaravex.sttoolbox.core.YearMonthDay

interface STDayRecord {

    var id : Long?
    val recordYMD : YearMonthDay
}
