/*
 * Basic row that adds a second, detail text line.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

open class SubtitleRow : BasicRow()
{
    override fun getRowViewType(): RowViewType = RowViewType.SUBTITLE

    var detailText: String = ""
}
