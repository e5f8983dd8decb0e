/*
 * Reads day records for a date range on a background thread and hands them to a callback on the
 * main thread. Each instance runs only once. State moves from Ready to Executing when readFromYMD
 * starts, and to Finished when the main-thread post runs. A second readFromYMD call does nothing.
 * Calling cancel while Executing keeps the callback from running, but the database read still
 * completes.
 */
package net.quaravex.bpressure.fragment.calendar.reader

import android.content.Context
import android.os.Handler
import android.os.Looper
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.STLog
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.dao.Transaction

class DayRecordReadOperation(private val context: Context) {
    enum class State {
        Ready,
        Executing,
        Finished,
    }

    /**
     * Bound to the main looper, so the posted block and the callback run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var completeBlock: ((DayRecordReadOperation, List<DayRecord>) -> Unit)? = null
    var isCancelled: Boolean = false
    private set
    var state = State.Ready
        private set

    fun readFromYMD(
        fromYMD: YearMonthDay,
        toYMD: YearMonthDay,
        completeBlock: ((DayRecordReadOperation, List<DayRecord>) -> Unit)
    ) {
        // Only the first call proceeds; later calls return here, including after Finished.
        if (state != State.Ready) { return }
        this.completeBlock = completeBlock

        this.state = State.Executing

        val self = this
        Thread {
            // 重い処理はサブスレッドで実行
            val helper = OpenHelper.createAppHelper(self.context)
            val outRecords = arrayListOf<DayRecord>()
            Transaction<Unit>().run(helper) { db ->
                val dao = DayRecordDAO(db)
                val readRecords = dao.readRecordsWithFromYMD(fromYMD, toYMD)
                outRecords.addAll(readRecords)
            }
            // completeBlock の実行はUIスレッド上で行う
            self.handler.post {
                // State becomes Finished even when cancelled, so the operation can never be
                // started again.
                self.state = State.Finished
                if (!self.isCancelled) {
                    self.completeBlock?.let { it(self, outRecords) }
                    self.completeBlock = null
                }
            }
        }.start()
    }

    fun cancel() {
        // Cancelling before readFromYMD or after the result arrived only logs, and leaves
        // isCancelled and completeBlock unchanged.
        if (isCancelled || state != State.Executing) {
            STLog.d(this, "cancelled.")
            return
        }

        this.isCancelled = true
        this.completeBlock = null
    }
}
