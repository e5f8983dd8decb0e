/*
 * Binds a BasicRow's text into the textLabel view of the basic row layout; subclass holders call
 * this first, then fill their own extra labels.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

import android.view.View
import android.widget.TextView
import net.quaravex.sttoolbox.R

open class BasicRowViewHolder(view: View) : RowViewHolder(view)
{
    companion object
    {
        val LAYOUT_RES_ID = R.layout.st_recycler_basic_row
    }

    val textLabel: TextView by lazy { itemView.findViewById<TextView>(R.id.textLabel) }

    override fun updateView(baseRow: Row)
    {
        super.updateView(baseRow)

        val row = baseRow as BasicRow
        this.textLabel.text = row.text
    }
}
