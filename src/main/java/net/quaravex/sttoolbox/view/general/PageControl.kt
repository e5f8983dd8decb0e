/*
 * Draws a centred horizontal row of small CircleView dots, one per page, and gives the dot at
 * currentPageIndex a different colour. setup stores the count and colours and rebuilds the dots.
 * Assigning currentPageIndex recolours them. Until currentPageIndex is assigned after setup, every
 * dot uses dotColorResId.
 */
package net.quaravex.sttoolbox.view.general

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import net.quaravex.sttoolbox.core.DimenUtils

class PageControl : LinearLayout {

    constructor(context: Context) : super(context) {
        commonInit()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        commonInit()
    }

    /**
     * Tracks only the dots this class added, so a rebuild removes them without touching any other
     * children.
     */
    private val dotViews = ArrayList<CircleView>()
    var pageCount = 0
        private set
    var dotColorResId = 0
        private set
    var currentDotColorResId = 0
        private set
    var currentPageIndex = 0
        set(value) {
            field = value
            updateDotViews()
        }

    private fun commonInit() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    }

    fun setup(pageCount: Int, dotColorResId: Int, currentDotColorResId: Int) {
        this.pageCount = pageCount
        this.dotColorResId = dotColorResId
        this.currentDotColorResId = currentDotColorResId
        createDotViews()
    }

    private fun createDotViews() {

        // Remove old views
        for (i in 0 until dotViews.size) {
            removeView(dotViews[i])
        }
        dotViews.clear()

        // Create views
        for (i in 0 until pageCount) {
            val view = CircleView(context)
            val layoutParams = LinearLayout.LayoutParams(
                DimenUtils.dp2px(context, 8f).toInt(),
                DimenUtils.dp2px(context, 8f).toInt()
            )
            // Gaps go only between dots, so three pages take 8 + 4 + 8 + 4 + 8 = 32dp of width.
            if (i > 0) {
                layoutParams.leftMargin = DimenUtils.dp2px(context, 4f).toInt()
            }
            view.layoutParams = layoutParams
            view.setStrokeColorResId(dotColorResId)
            view.setFillColorResId(dotColorResId)
            addView(view)
            dotViews.add(view)
        }
    }

    private fun updateDotViews() {
        for (i in 0 until dotViews.size) {
            val view = dotViews[i]
            // An index outside 0 until pageCount matches no dot, so all dots keep the normal
            // colour.
            if (i == currentPageIndex) {
                view.setStrokeColorResId(currentDotColorResId)
                view.setFillColorResId(currentDotColorResId)
            } else {
                view.setStrokeColorResId(dotColorResId)
                view.setFillColorResId(dotColorResId)
            }
        }
    }

}
