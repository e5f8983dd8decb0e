package net.quaravex.bpressure.fragment.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.Date
import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.dayrecord.STDayRecordListDataSource

/**
 * [RecyclerView.Adapter] that shows [DayRecord]s read from the database.
 */
class BPListAdapter(private val context: Context, private val manager: STDayRecordListDataSource) : RecyclerView.Adapter<RowViewHolder>() {

    /** See [onAttachedToRecyclerView] */
    private var recyclerView: WeakReference<RecyclerView>? = null

    /** Number of [DayRecord]s. */
    val dayRecordCount: Int
        get() = manager.numberOfRecords

    /** See [super.getItemCount] */
    override fun getItemCount(): Int = manager.numberOfRecords

    /**
     * Gets [DayRecord] at [position].
     * @return [DayRecord] at [position] if exists, or null.
     */
    fun getDayRecordAt(position: Int): DayRecord? = manager.cachedRecordByOffset(position) as DayRecord?

    /** See [super.getItemViewType] */
    override fun getItemViewType(position: Int): Int {
        // Has only one type: DAY_RECORD.
        return RowViewType.DAY_RECORD.ordinal
    }

    /** See [super.onAttachedToRecyclerView] */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Held weakly so the adapter does not keep the RecyclerView alive after it is detached or
        // destroyed.
        this.recyclerView = WeakReference(recyclerView)
    }

    /** See [super.onCreateViewHolder] */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        // getItemViewType only ever returns DAY_RECORD, so any other value means the two methods
        // have gone out of step.
        if (viewType != RowViewType.DAY_RECORD.ordinal) {
            throw IllegalStateException("Invalid viewType.")
        }

        val view = LayoutInflater.from(context)
                .inflate(R.layout.bplist_row_day_record_view, parent, false)
        // onBindViewHolder casts every holder to RowDayRecordViewHolder, which holds because this
        // is the only holder type created.
        return RowDayRecordViewHolder(view)
    }

    /** See [super.onBindViewHolder] */
    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        // Null when the record at this position is not in the data source's cache; the row is
        // still bound, with a null record.
        val record = getDayRecordAt(position)

        // Whether the row's day is today. [record] may be null.
        val isSameDay = if (record != null) {
            val date = record.recordYMD.toDate()
            // Compared against the current time at bind, so a row bound before midnight keeps its
            // highlight until it is rebound.
            CalendarUtils.isSameDay(date, Date())
        } else false

        // Set up row.
        (holder as RowDayRecordViewHolder).setup(record, isSameDay)
    }

    /** See [super.getItemId] */
    override fun getItemId(position: Int): Long {
        // The id is the position, so it identifies a row slot rather than a record; a record that
        // moves gets a different id.
        return position.toLong()
    }
}
