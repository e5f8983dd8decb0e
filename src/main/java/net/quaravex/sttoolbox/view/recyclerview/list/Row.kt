/*
 * Base for list rows: each declares its view type and carries an accessory, tag, listener and
 * attached object.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

abstract class Row
{
    abstract fun getRowViewType(): RowViewType

    var accessoryType: RowAccessoryType = RowAccessoryType.None
    var tag: Int = 0

    var listener: Listener? = null

    var associatedObject: Any? = null

    interface Listener
    {
        fun onUpdate() {}
        fun onSelect() {}
    }
}
