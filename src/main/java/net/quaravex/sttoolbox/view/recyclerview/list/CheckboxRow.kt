/*
 * Basic row that adds an on/off state shown as a checkbox.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

open class CheckboxRow : BasicRow()
{
    override fun getRowViewType(): RowViewType = RowViewType.CHECKBOX

    var on: Boolean = false
}
