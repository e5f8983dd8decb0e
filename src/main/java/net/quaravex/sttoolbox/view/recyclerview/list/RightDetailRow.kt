/*
 * Subtitle row with its own view type, laid out as right detail.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

class RightDetailRow : SubtitleRow()
{
    override fun getRowViewType(): RowViewType = RowViewType.RIGHT_DETAIL
}
