/*
 * Adapts the rows list to a RecyclerView: each row's type picks a layout and holder, and the
 * holder then copies that row's fields into its views.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ListAdapter : RecyclerView.Adapter<RowViewHolder>()
{
    /**
     * Changes to this list reach the view only through the adapter's notify calls.
     */
    val rows = ArrayList<Row>()

    override fun getItemViewType(position: Int): Int
    {
        val type = this.rows[position].getRowViewType()
        // The enum ordinal is the view type, e.g. a CheckboxRow gives CHECKBOX, ordinal 3.
        return type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder
    {
        // Matches on the same ordinals that getItemViewType returns; an unknown type falls back to
        // the basic layout.
        val holder = when (viewType)
        {
            RowViewType.BASIC.ordinal ->
            {
                val view = LayoutInflater.from(parent.context).inflate(BasicRowViewHolder.LAYOUT_RES_ID, parent, false)
                BasicRowViewHolder(view)
            }
            RowViewType.SUBTITLE.ordinal ->
            {
                val view = LayoutInflater.from(parent.context).inflate(SubtitleRowViewHolder.LAYOUT_RES_ID, parent, false)
                SubtitleRowViewHolder(view)
            }
            RowViewType.RIGHT_DETAIL.ordinal ->
            {
                val view = LayoutInflater.from(parent.context).inflate(RightDetailRowViewHolder.LAYOUT_RES_ID, parent, false)
                RightDetailRowViewHolder(view)
            }
            RowViewType.CHECKBOX.ordinal ->
            {
                val view = LayoutInflater.from(parent.context).inflate(CheckboxRowViewHolder.LAYOUT_RES_ID, parent, false)
                CheckboxRowViewHolder(view)
            }
            else ->
            {
                val view = LayoutInflater.from(parent.context).inflate(BasicRowViewHolder.LAYOUT_RES_ID, parent, false)
                BasicRowViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int)
    {
        val row = this.rows[position]
        // The holder casts the row to its own row class, so the view type and holder must agree.
        holder.updateView(row)
    }

    override fun getItemCount(): Int
    {
        return this.rows.size
    }
}
