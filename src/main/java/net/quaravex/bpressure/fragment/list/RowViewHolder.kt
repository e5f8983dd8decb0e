/*
 * Open base view holder for list rows; it adds nothing to RecyclerView.ViewHolder.
 */
package net.quaravex.bpressure.fragment.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
