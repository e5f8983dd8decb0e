/*
 * Keeps an in-memory window of day records: cachedRecords holds the records that start at absolute
 * position cachedRecordOffset, out of numberOfRecords in total. The refresh methods replace the
 * whole window through a read operation created by the delegate. readNeedsVisibleRecordRange
 * instead trims and extends the existing window around a new visible range. Only one read
 * operation is tracked at a time, and each new read cancels the previous one. Results arrive
 * through optional callbacks, and the success callback receives the live cache list itself, so
 * later changes to the cache are visible to the caller.
 */
package net.quaravex.sttoolbox.dayrecord

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import net.quaravex.sttoolbox.core.Range
import net.quaravex.sttoolbox.core.STAppError
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.dao.Transaction

class STDayRecordListDataSource(
        val context      : Context,
        pageSize         : Int,
        private val delegate: STDayRecordListDataSource.Delegate
) {

    var pageSize : Int
        private set

    private var readOperation: STDayRecordReadOperation? = null
    /**
     * Index i in this list holds the record at absolute position cachedRecordOffset + i.
     */
    private var cachedRecords: ArrayList<STDayRecord> = arrayListOf()
        private set

    var numberOfRecords   : Int = 0
        private set
    /**
     * Stays null until a read completes; while it is null, the lookups return null, false or 0.
     */
    var cachedRecordOffset: Int? = null
        private set

    /**
     * recordOffset is an absolute position, not an index into the cache.
     */
    class UpsertResult(
            val operation  : STDayRecordOperation,
            val recordOffset: Int
    )

    /**
     * True from the start of a read until its completion block clears readOperation.
     */
    val isLoading: Boolean
        get() {
            return (readOperation != null)
        }

    init {
        this.pageSize = pageSize
    }

    /**
     * For example, offset 40 with 20 cached records gives Range(40, 20).
     */
    val cachedRecordRange: Range?
        get() {
            val offset = cachedRecordOffset ?: return null
            return Range(offset, cachedRecords.size)
        }

    /**
     * Cancels any pending read and starts a new one. When it completes, the counts and the cache
     * are replaced as a whole.
     */
    fun refreshWithVisibleRecordRange(
            visibleRecordRange: Range,
            successBlock      : ((List<STDayRecord>) -> Unit)?,
            failureBlock      : ((Exception) -> Unit)?
    ) {

        readOperation?.cancel()
        readOperation = null

        val operation = delegate.createDayRecordReadOperation(context)
        readOperation = operation

        operation.refreshWithRecordRangeAsync(
                visibleRecordRange,
                pageSize) { result ->

            readOperation = null
            // A null result returns silently, so neither callback fires.
            if (result == null) return@refreshWithRecordRangeAsync

            numberOfRecords    = result.numberOfRecords
            cachedRecordOffset = result.topRecordOffset
            // The cache is cleared before headRecords is checked, so on failure the cache is left
            // empty while the new counts are already stored.
            cachedRecords.clear()

            val records = result.headRecords

            if (records != null) {
                cachedRecords.addAll(records)
                successBlock?.invoke(cachedRecords)
            } else {
                val error = STAppError(context, "Day record read error")
                failureBlock?.invoke(error)
            }
        }
    }

    /**
     * Looks up the day's offset synchronously inside a Transaction. If there is no offset, it
     * reports success with an empty list and leaves the cache untouched. Otherwise it reads one
     * page starting at that offset.
     */
    fun refreshWithTopRecordYMD(
            topRecordYMD: YearMonthDay,
            successBlock : ((List<STDayRecord>) -> Unit)?,
            failureBlock : ((Exception) -> Unit)?
    ) {

        var offset: Int? = null
        val helper = delegate.createOpenHelper()
        val tx = Transaction<Unit>()
        tx.run(helper) { db ->
            offset = delegate.offsetOfRecordYMD(db, topRecordYMD)
        }
        // The value is copied to a val because the captured var cannot be smart-cast.
        val explicitOffset = offset
        if (explicitOffset == null) {
            successBlock?.invoke(listOf())
            return
        }

        refreshWithVisibleRecordRange(
                Range(explicitOffset, pageSize),
                successBlock,
                failureBlock)
    }

    /**
     * Reloads one page from the current window start, or from 0 before any load.
     */
    fun refreshCurrentVisibleRecordRange(
            successBlock: ((List<STDayRecord>) -> Unit)?,
            failureBlock: ((Exception) -> Unit)?
    ) {
        val offset = cachedRecordOffset ?: 0
        this.refreshWithVisibleRecordRange(
                Range(offset, pageSize),
                successBlock,
                failureBlock)
    }

    /**
     * Returns false when no read is needed: no load has happened yet, or the target window equals
     * the cache. Returns true when an asynchronous read has been started.
     */
    fun readNeedsVisibleRecordRange(
            visibleRecordRange: Range,
            successBlock      : ((List<STDayRecord>) -> Unit)?,
            failureBlock      : ((Exception) -> Unit)?
    ): Boolean {

        val offset = cachedRecordOffset ?: return false

        // The cancel happens before the equality check, so even a false return drops a pending
        // read.
        readOperation?.cancel()
        readOperation = null

        // Combines the current window, the visible range and the page size. The whole-range
        // calculation then uses the total count to pick the target window.
        val params = STDayRecordReadUtils.Params(Range(offset, cachedRecords.size), visibleRecordRange, pageSize)
        val readUtils = STDayRecordReadUtils(params)
        val needsWholeRecordRange = readUtils.calcNeedsWholeRange(numberOfRecords)

        // The cache already holds exactly the needed range; nothing to read.
        if ((needsWholeRecordRange.location == cachedRecordOffset) &&
                (needsWholeRecordRange.length == cachedRecords.size)) return false

        val operation = delegate.createDayRecordReadOperation(context)
        readOperation = operation
        operation.readNeedsRecordsAsync(params) { result ->

            if (result == null) {
                readOperation = null
                val error = STAppError(context, "DayRecord read error")
                failureBlock?.invoke(error)
                return@readNeedsRecordsAsync
            }

            numberOfRecords    = result.numberOfRecords
            cachedRecordOffset = result.topRecordOffset

            val needsHeadRange = result.needsHeadRange
            val needsTailRange = result.needsTailRange

            // Indices are removed from the highest down so the remaining indices stay valid. The
            // tail is trimmed before the head so that the head indices have not shifted yet.
            val removeTailRange = needsHeadRange.removeTailRange
            if (removeTailRange != null) {
                for (i in removeTailRange.location + removeTailRange.length - 1 downTo removeTailRange.location) {
                    cachedRecords.removeAt(i)
                }
            }

            val removeHeadRange = needsTailRange.removeHeadRange
            if (removeHeadRange != null) {
                for (i in (removeHeadRange.location + removeHeadRange.length - 1) downTo removeHeadRange.location) {
                    cachedRecords.removeAt(i)
                }
            }

            val headRecords = result.headRecords
            if (headRecords != null) {
                // Inserting at 0 in reverse keeps the fetched order: [a, b] becomes b first, then
                // a in front of it.
                for (i in (headRecords.size - 1) downTo 0) {
                    val record = headRecords[i]
                    cachedRecords.add(0, record)
                }
            }

            val tailRecords = result.tailRecords
            if (tailRecords != null) {
                cachedRecords.addAll(tailRecords)
            }

            readOperation = null
            successBlock?.invoke(cachedRecords)
        }

        return true
    }

    /**
     * Maps an absolute offset to a cache index. For example, offset 45 with base 40 gives index 5.
     * Offsets outside the window are ignored.
     */
    private  fun replaceCachedRecord(
            record: STDayRecord,
            offset: Int) {

        val baseOffset = cachedRecordOffset ?: return
        val index = offset - baseOffset

        if (index in 0 until cachedRecords.size) {
            cachedRecords[index] = record
        }
    }

    /**
     * Ignores offsets at or past the total. It decrements the total even when the record lies
     * outside the window, clamps it at 0, and does not move cachedRecordOffset.
     */
    private fun removeCachedRecordByOffset(offset: Int) {

        if (offset >= numberOfRecords) return

        val baseOffset = cachedRecordOffset ?: return
        val index = offset - baseOffset

        if (index in 0 until cachedRecords.size) {
            cachedRecords.removeAt(index)
        }

        numberOfRecords--
        if (numberOfRecords < 0) {
            numberOfRecords = 0
        }
    }

    /**
     * Linear scan that returns the first record whose day value matches.
     */
    private fun indexOfCachedRecordByRecordYMD(recordYMD: YearMonthDay): Int? {

        for (i in 0 until cachedRecords.size) {
            val each = cachedRecords[i]
            if (each.recordYMD.intValue == recordYMD.intValue) return i
        }

        return null
    }

    /**
     * Returns null before any load or when the offset lies outside the window.
     */
    fun cachedRecordByOffset(offset: Int): STDayRecord? {

        val baseOffset = cachedRecordOffset ?: return null
        val index = offset - baseOffset

        if (index in 0 until cachedRecords.size) {
            return cachedRecords[index]
        }

        return null
    }


    /**
     * Matches records by id using !=, so a null id matches a cached record whose id is also null.
     * The returned offset is the window start plus the index.
     */
    fun updateCachedRecordIfNeeded(record: STDayRecord): UpsertResult? {

        for (i in 0 until cachedRecords.size) {
            val each = cachedRecords[i]
            if (each.id != record.id) continue

            cachedRecords[i] = record
            val operation = STDayRecordOperation.UPDATE
            val recordOffset = cachedRecordOffset!! + i
            return UpsertResult(operation, recordOffset)
        }

        return null
    }

    /**
     * Scans from the end for the last cached record whose day is earlier than recordYMD. With
     * offset 10 and day values [5, 7, 9], a target of 8 gives 11. If no record matches, for
     * example with a target of 3, it returns the last cached position, 12.
     */
    fun visibleRecordPositionLessThanRecordYMD(recordYMD: YearMonthDay): Int {

        if ((cachedRecords.size == 0) || (cachedRecordOffset == null)) {
            return 0
        }

        for (i in (cachedRecords.size - 1) downTo 0) {
            val each = cachedRecords[i]
            if (each.recordYMD.intValue < recordYMD.intValue) {
                return i + cachedRecordOffset!!
            }
        }

        return cachedRecordOffset!! + (cachedRecords.size - 1)
    }

    /**
     * Supplies the database helper, new read operations and the day-to-offset lookup.
     */
    interface Delegate {
        fun createOpenHelper(): SQLiteOpenHelper
        fun createDayRecordReadOperation(context: Context): STDayRecordReadOperation
        /**
         * A null return makes refreshWithTopRecordYMD report an empty success.
         */
        fun offsetOfRecordYMD(db: SQLiteDatabase, ymd: YearMonthDay): Int?
    }
}
