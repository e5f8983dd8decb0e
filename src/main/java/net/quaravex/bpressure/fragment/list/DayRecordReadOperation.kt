/*
 * Reads a page of day records from the app database on a worker thread and delivers the result on
 * the main looper. Each public read first checks the state and moves it from Ready to Executing,
 * stores the callback, and then runs readRecordsWithParams inside a Transaction. The posted block
 * marks the operation Finished and invokes the callback unless it was cancelled. State never
 * returns to Ready, so an instance performs at most one read and ignores any later calls.
 */
package net.quaravex.bpressure.fragment.list

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import android.util.Log
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.Range
import net.quaravex.sttoolbox.core.STLog
import net.quaravex.sttoolbox.database.dao.Transaction
import net.quaravex.sttoolbox.dayrecord.STDayRecordReadOperation
import net.quaravex.sttoolbox.dayrecord.STDayRecordReadUtils
import net.quaravex.sttoolbox.dayrecord.STReadDayRecordResult

class DayRecordReadOperation(val context: Context) : STDayRecordReadOperation {

    /**
     * Held from the start of a read until delivery so that cancel can drop it; it is cleared after
     * one invocation, so it fires at most once.
     */
    private var completeBlock : ((result: STReadDayRecordResult?) -> Unit)? = null

    var isCancelled = false
        private set

    enum class State {
        Ready,
        Executing,
        Finished
    }

    var state = State.Ready
        private set

    /**
     * Bound to the main looper, so the Finished transition and the callback run on the main thread
     * whichever thread does the read.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun refreshWithRecordRangeAsync(readNeedsRecords: Range, pageSize: Int, completeBlock: (result: STReadDayRecordResult?) -> Unit) {
        // Any state other than Ready (already running or finished) returns at once without ever
        // calling the block.
        if (state != State.Ready) return
        this.completeBlock = completeBlock
        state = State.Executing

        val mainThreadHandler = this.handler
        Thread {
            // background thread
            val params = STDayRecordReadUtils.Params(
                Range(0, 0),
                readNeedsRecords,
                pageSize
            )
            // A new helper is created for each read on the worker thread. If the Transaction block
            // never assigns result, it stays null and null is delivered.
            val helper = OpenHelper.createAppHelper(this.context)
            var result: STReadDayRecordResult? = null
            Transaction<Unit>()
                .run(helper){ db ->
                    result = this.readRecordsWithParams(db, params)
                }

            // Even after cancel the worker finishes its read. State still becomes Finished; only
            // the callback is skipped.
            mainThreadHandler.post {
                this.state = State.Finished
                if (!this.isCancelled) {
                    this.completeBlock?.invoke(result)
                    this.completeBlock = null
                }
            }
        }.start()
    }

    override fun readNeedsRecordsAsync(params: STDayRecordReadUtils.Params, completeBlock: (result: STReadDayRecordResult?) -> Unit) {
        if (state != State.Ready) return
        this.completeBlock = completeBlock
        state = State.Executing

        val mainThreadHandler = this.handler
        Thread {
            // background thread
            val helper = OpenHelper.createAppHelper(this.context)
            var result: STReadDayRecordResult? = null
            Transaction<Unit>()
                .run(helper){db ->
                    result = this.readRecordsWithParams(db, params)
                }

            mainThreadHandler.post {
                this.state = State.Finished
                if (!this.isCancelled) {
                    this.completeBlock?.invoke(result)
                    this.completeBlock = null
                }
            }
        }.start()

    }

    override fun cancel() {
        // Only an executing operation that is not yet cancelled gets cancelled; any other call
        // just logs. Cancelling does not interrupt the worker thread.
        if (isCancelled || state != State.Executing) {
            STLog.d(this, "cancelled.")
        }
        else {
            isCancelled = true
            completeBlock = null
        }
    }

    private fun readRecordsWithParams(db: SQLiteDatabase, params: STDayRecordReadUtils.Params): STReadDayRecordResult {
        val needsUtils = STDayRecordReadUtils(params)
        var needsHeadRange = STDayRecordReadUtils.HeadRangeSet()
        var needsTailRange = STDayRecordReadUtils.TailRangeSet()

        val dao = DayRecordDAO(db)
        val numberOfRecords = dao.countAll()
        val needsWholeRange = needsUtils.calcNeedsWholeRange(numberOfRecords)
        // With no cached records, the whole needed range is read as a single head range and the
        // tail set keeps its fresh value. Otherwise the utils derive the head and tail ranges from
        // the whole range.
        if (params.cachedRecordRange.length > 0) {
            needsHeadRange = needsUtils.calcNeedsHeadRangeWithWholeRange(needsWholeRange)
            needsTailRange = needsUtils.calcNeedsTailRangeWithWholeRange(needsWholeRange)
        }
        else {
            needsHeadRange.headRange = needsWholeRange
        }

        var headRecords: List<DayRecord>? = null
        if (needsHeadRange.headRange != null) {
            headRecords = dao.readRecordsWithOffsetRange(needsHeadRange.headRange!!.location, needsHeadRange.headRange!!.length)
        }

        var tailRecords: List<DayRecord>? = null
        if (needsTailRange.tailRange != null) {
            tailRecords = dao.readRecordsWithOffsetRange(needsTailRange.tailRange!!.location, needsTailRange.tailRange!!.length)
            // The tail length is trimmed to what was actually read. A requested length of 50 that
            // returns 20 rows becomes 20, and 0 rows sets the tail range to null.
            if (tailRecords.size > 0) {
                needsTailRange.tailRange!!.length = tailRecords.size
            }
            else {
                needsTailRange.tailRange = null
            }
        }

        // The top offset reported to the caller is the start of the whole needed range.
        val topOffset = needsWholeRange.location
        if (needsHeadRange.headRange == null && topOffset != needsWholeRange.location) {
            Log.d("", "needsHeadRange topRecordOffset:" + topOffset + " needsWholeRange:" + needsWholeRange.location)
        }
        if (needsTailRange.tailRange == null && topOffset != needsWholeRange.location) {
            Log.d("", "needsTailRange topRecordOffset:" + topOffset + " needsWholeRange:" + needsWholeRange.location)
        }

        // The result carries the total record count, both range sets and the fetched lists; a list
        // stays null when its range was null.
        val result = STReadDayRecordResult()
        result.numberOfRecords = numberOfRecords
        result.topRecordOffset = topOffset
        result.needsHeadRange = needsHeadRange
        result.needsTailRange = needsTailRange
        result.headRecords = headRecords
        result.tailRecords = tailRecords

        return result
    }

}
