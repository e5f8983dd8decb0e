/*
 * Base holder; updateView does nothing until a subclass binds a row.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
    open fun updateView(baseRow: Row) {}
}
