package net.quaravex.sttoolbox.view.general

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages scroll vertically. A page transformer moves each page from the
 * horizontal strip into a vertical one, and touch events reach ViewPager with x and y swapped.
 */
class VerticalViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    init {
        setPageTransformer(true, VerticalPageTransformer())
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    private class VerticalPageTransformer : PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // Cancels the horizontal offset and moves the page by the same fraction of its height.
            page.translationX = page.width * -position
            page.translationY = page.height * position
        }
    }

    /**
     * Maps the event's x onto y and y onto x, scaled to this view's size.
     */
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        val newX = ev.y / height * width
        val newY = ev.x / width * height
        ev.setLocation(newX, newY)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // Swaps back so the children receive the original coordinates.
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(swapXY(ev))
    }
}
