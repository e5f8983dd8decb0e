/*
 * Asynchronous reader for the list data source. One call loads a fresh page and the other fetches
 * head and tail pieces. Each call hands back a result, or null, through its block.
 */
package net.quaravex.sttoolbox.dayrecord

import net.quaravex.sttoolbox.core.Range

interface STDayRecordReadOperation {

    fun cancel()

    fun refreshWithRecordRangeAsync(
            readNeedsRecords  : Range,
            pageSize          : Int,
            completeBlock     : (readDayRecordResult: STReadDayRecordResult?) -> Unit)

    fun readNeedsRecordsAsync(
            params       : STDayRecordReadUtils.Params,
            completeBlock: (readDayRecordResult: STReadDayRecordResult?) -> Unit)
}
