package net.quaravex.sttoolbox.view.recyclerview

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a single tap on a RecyclerView row with the row's view and adapter position. The touch
 * is never intercepted, so the RecyclerView still scrolls and shows row feedback as usual.
 */
abstract class OnItemClickListener(context: Context?) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    abstract fun onItemClick(view: View, position: Int)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Every event goes to the detector so it sees the whole gesture.
        val isSingleTap = gestureDetector.onTouchEvent(e)
        val childView = rv.findChildViewUnder(e.x, e.y) ?: return false
        if (isSingleTap) {
            val position = rv.getChildAdapterPosition(childView)
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(childView, position)
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
