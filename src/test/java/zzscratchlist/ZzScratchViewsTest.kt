package zzscratchlist

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import net.quaravex.sttoolbox.view.general.VerticalViewPager
import net.quaravex.sttoolbox.view.recyclerview.OnItemClickListener
import net.quaravex.sttoolbox.view.recyclerview.SimpleDividerItemDecoration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ZzScratchViewsTest {
    private fun ev(down: Long, t: Long, action: Int, x: Float, y: Float) = MotionEvent.obtain(down, t, action, x, y, 0)

    @Test
    fun views() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        // vertical pager
        val vp = VerticalViewPager(activity, Robolectric.buildAttributeSet().build())
        vp.adapter = object : PagerAdapter() {
            override fun getCount() = 5
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val tv = TextView(activity); tv.text = "p$position"; container.addView(tv); return tv
            }
            override fun destroyItem(container: ViewGroup, position: Int, o: Any) { container.removeView(o as View) }
        }
        root.addView(vp, FrameLayout.LayoutParams(1000, 1600))
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 1600)
        val t0 = SystemClock.uptimeMillis()
        vp.dispatchTouchEvent(ev(t0, t0, MotionEvent.ACTION_DOWN, 500f, 1400f))
        for (i in 1..20) vp.dispatchTouchEvent(ev(t0, t0 + i * 10, MotionEvent.ACTION_MOVE, 500f, 1400f - i * 60f))
        vp.dispatchTouchEvent(ev(t0, t0 + 220, MotionEvent.ACTION_UP, 500f, 200f))
        shadowOf(Looper.getMainLooper()).idle()
        println("vertical pager currentItem after upward drag: ${vp.currentItem}")
        assertEquals(1, vp.currentItem)
        // page 1 is translated to sit at top 0
        for (i in 0 until vp.childCount) { val c = vp.getChildAt(i); println("child ${(c as TextView).text} left=${c.left} tx=${c.translationX} ty=${c.translationY}") }
        root.removeAllViews()

        // recycler click + divider
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.addItemDecoration(SimpleDividerItemDecoration(activity))
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 20
            override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(TextView(activity).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) }) {}
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, pos: Int) { (h.itemView as TextView).text = "r$pos" }
        }
        var clicked = -1
        rv.addOnItemTouchListener(object : OnItemClickListener(activity) {
            override fun onItemClick(view: View, position: Int) { clicked = position }
        })
        root.addView(rv, FrameLayout.LayoutParams(1000, 1600))
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 1600)
        println("row1 top=${rv.getChildAt(1).top}")
        assertEquals(101, rv.getChildAt(1).top)
        val t1 = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(ev(t1, t1, MotionEvent.ACTION_DOWN, 300f, 350f))
        rv.dispatchTouchEvent(ev(t1, t1 + 50, MotionEvent.ACTION_UP, 300f, 350f))
        println("clicked=$clicked")
        assertEquals(3, clicked)
    }
}
