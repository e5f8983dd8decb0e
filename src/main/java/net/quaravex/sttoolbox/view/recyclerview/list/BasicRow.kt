/*
 * Row model holding a text label and an optional image.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

import android.media.Image

open class BasicRow : Row()
{
    override fun getRowViewType(): RowViewType = RowViewType.BASIC

    var text: String = ""
    var image: Image? = null
}
