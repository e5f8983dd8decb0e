/*
 * Carries one read's outcome: head and tail records, the range sets behind them, and the total
 * record count.
 */
package net.quaravex.sttoolbox.dayrecord

class STReadDayRecordResult {

    var topRecordOffset: Int? = null
    var headRecords: List<STDayRecord>? = null
    var needsHeadRange = STDayRecordReadUtils.HeadRangeSet()
    var needsTailRange = STDayRecordReadUtils.TailRangeSet()
    var tailRecords: List<STDayRecord>? = null
    var numberOfRecords: Int = 0

}
