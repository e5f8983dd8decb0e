/*
 * Reserves a gap of dividerHeight below each row in getItemOffsets and paints that gap in onDraw,
 * so both must use the same height or the line overlaps a row.
 */
package net.quaravex.sttoolbox.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.quaravex.sttoolbox.R

/**
 * Draws a 1px line in st_separator below every row, inside the RecyclerView's horizontal padding.
 */
class SimpleDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val dividerHeight = 1

    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.st_separator)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom is offset, so the first row has no line above it.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding translationY keeps the line under a row while an item animation moves it.
            val top = (child.bottom + params.bottomMargin).toFloat() + child.translationY
            c.drawRect(left, top, right, top + dividerHeight, paint)
        }
    }
}
