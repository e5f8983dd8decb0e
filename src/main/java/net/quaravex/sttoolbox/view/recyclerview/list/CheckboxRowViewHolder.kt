package net.quaravex.sttoolbox.view.recyclerview.list

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import net.quaravex.sttoolbox.R

/**
 * Extends RowViewHolder directly, so it sets textLabel itself instead of inheriting it.
 */
open class CheckboxRowViewHolder(view: View) : RowViewHolder(view)
{
    companion object
    {
        val LAYOUT_RES_ID = R.layout.st_recycler_checkbox_row
    }

    var checkboxRow: CheckboxRow? = null
    val textLabel: TextView by lazy { itemView.findViewById<TextView>(R.id.textLabel) }
    val checkbox: CheckBox by lazy { itemView.findViewById<CheckBox>(R.id.checkbox) }

    init
    {
        this.checkbox.setOnCheckedChangeListener { _, on ->

            this.checkboxRow?.on = on
            this.checkboxRow?.listener?.onUpdate()
        }
    }

    override fun updateView(baseRow: Row)
    {
        super.updateView(baseRow)

        val row = baseRow as CheckboxRow
        // No row is bound while isChecked is set: the state change fires the listener, which
        // must update no row, as the user toggled nothing.
        this.checkboxRow = null

        this.textLabel.text = row.text
        this.checkbox.isChecked = row.on
        this.checkboxRow = row
    }

}
