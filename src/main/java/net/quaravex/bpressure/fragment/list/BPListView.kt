package net.quaravex.bpressure.fragment.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.Range
import net.quaravex.sttoolbox.core.STLog
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.dayrecord.STDayRecordListDataSource

/**
 * [RecyclerView] of [DayRecord]s in ascending date order. Rows are paged in from [manager] as the
 * user scrolls: the data source keeps a window of records around the visible rows, and rows
 * outside it are bound empty until their page arrives.
 */
class BPListView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /** The data source the adapter also reads. Must be set before the adapter. */
    lateinit var manager: STDayRecordListDataSource

    /** True once [refreshAndReloadDataWithTopDate] has completed. */
    var isRefreshedAtOnce = false
        private set

    private val linearLayoutManager = LinearLayoutManager(context)

    init {
        layoutManager = linearLayoutManager
    }

    /**
     * Reloads the records around [topYMD] and scrolls so the last record on or before that date
     * is the top row.
     */
    fun refreshAndReloadDataWithTopDate(topYMD: YearMonthDay, animated: Boolean) {
        manager.refreshWithTopRecordYMD(topYMD, {
            isRefreshedAtOnce = true
            adapter?.notifyDataSetChanged()

            if (manager.numberOfRecords > 0) {
                val position = manager.visibleRecordPositionLessThanRecordYMD(topYMD.addedDay(1))
                if (animated) {
                    smoothScrollToPosition(position)
                } else {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        }, { e -> onReadFailure(e) })
    }

    /** Reloads the current window, as records were inserted or deleted elsewhere. */
    fun onUpdateNumberOfDayRecordsFromOutside() {
        manager.refreshCurrentVisibleRecordRange({
            adapter?.notifyDataSetChanged()
            readNeedsVisibleRecordsIfNotCached()
        }, { e -> onReadFailure(e) })
    }

    /** Replaces [dayRecord] in the cache, when cached, and rebinds its row. */
    fun onUpdateDayRecordFromOutside(dayRecord: DayRecord) {
        val result = manager.updateCachedRecordIfNeeded(dayRecord) ?: return
        adapter?.notifyItemChanged(result.recordOffset)
    }

    /** Also called after a layout that changed the visible rows, with dx and dy 0. */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        readNeedsVisibleRecords()
    }

    private val visibleRecordRange: Range?
        get() {
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            val last = linearLayoutManager.findLastVisibleItemPosition()
            if (first == NO_POSITION || last == NO_POSITION) return null
            return Range(first, last - first + 1)
        }

    /**
     * Moves the cached window to the visible rows. While a read runs, scrolling starts no other
     * read; the finished read checks the visible rows again instead.
     */
    private fun readNeedsVisibleRecords() {
        if (manager.isLoading) return
        val range = visibleRecordRange ?: return

        manager.readNeedsVisibleRecordRange(range, {
            adapter?.notifyDataSetChanged()
            readNeedsVisibleRecordsIfNotCached()
        }, { e -> onReadFailure(e) })
    }

    /** Reads again only when some visible row is still outside the cached window. */
    private fun readNeedsVisibleRecordsIfNotCached() {
        val range = visibleRecordRange ?: return
        val cachedRange = manager.cachedRecordRange
        if (cachedRange != null && cachedRange.location <= range.location && range.bottom() <= cachedRange.bottom()) return
        readNeedsVisibleRecords()
    }

    private fun onReadFailure(e: Exception) {
        STLog.e(this, e.toString())
    }
}
