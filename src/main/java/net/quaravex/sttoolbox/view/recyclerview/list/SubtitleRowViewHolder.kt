/*
 * Shows a subtitle row: the base holder sets the main text, then detailText goes into the
 * detailTextLabel view.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

import android.view.View
import android.widget.TextView
import net.quaravex.sttoolbox.R

open class SubtitleRowViewHolder(view: View) : BasicRowViewHolder(view)
{
    companion object
    {
        val LAYOUT_RES_ID = R.layout.st_recycler_subtitle_row
    }

    /**
     * Looked up once on first use, then reused on each bind.
     */
    val detailTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.detailTextLabel) }

    override fun updateView(baseRow: Row)
    {
        super.updateView(baseRow)

        val row = baseRow as SubtitleRow
        this.detailTextView.text = row.detailText
    }
}
