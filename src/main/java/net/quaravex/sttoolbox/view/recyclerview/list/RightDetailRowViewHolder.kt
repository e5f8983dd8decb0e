/*
 * Shows a right-detail row: the base holder sets the main text, then detailText goes into
 * detailTextLabel.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

import android.view.View
import android.widget.TextView
import net.quaravex.sttoolbox.R

class RightDetailRowViewHolder(view: View) : BasicRowViewHolder(view)
{
    companion object
    {
        val LAYOUT_RES_ID = R.layout.st_recycler_right_detail_row
    }

    val detailTextLabel: TextView by lazy { itemView.findViewById<TextView>(R.id.detailTextLabel) }

    override fun updateView(baseRow: Row)
    {
        super.updateView(baseRow)

        // Casts to SubtitleRow, which RightDetailRow extends, so it can read detailText.
        val row = baseRow as SubtitleRow
        this.detailTextLabel.text = row.detailText
    }
}
