/*
 * Adapts a list of strings to a RecyclerView, building one platform simple_list_item_1 row per
 * string and using the row position as the item id. It holds the RecyclerView it is attached to
 * only weakly, so the adapter does not keep that view alive.
 */
package net.quaravex.bpressure.activity.debug

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

internal class DebugMenuAdapter(
    private val context: Context,
    private val items: List<String>
) : RecyclerView.Adapter<DebugMenuRowViewHoler>() {

    /**
     * Null until onAttachedToRecyclerView runs; afterwards it can still read null once the
     * RecyclerView has been collected.
     */
    private var recyclerView: WeakReference<RecyclerView?>? = null

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): String = items[position]

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = WeakReference(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int
    ): DebugMenuRowViewHoler {
        val view: View = LayoutInflater.from(context).inflate(
                android.R.layout.simple_list_item_1, parent,false)
        return DebugMenuRowViewHoler(view)
    }

    override fun onBindViewHolder(holder: DebugMenuRowViewHoler, position: Int)
    {
        // The holder is reused across positions, so the text must be set on every bind.
        holder.setText(items[position])
    }

    /**
     * The id is just the position, e.g. row 3 gets id 3L, so ids follow rows rather than labels.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
