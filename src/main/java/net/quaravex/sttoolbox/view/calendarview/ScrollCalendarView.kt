/*
 * Shows a range of months as pages of a ViewPager, one CalendarView per month, and inflates a
 * horizontal or vertical layout chosen by the scrollDirection attribute. Page positions are month
 * offsets from the minimum month, and ScrollCalendarViewPagerAdapter converts them to and from
 * YearMonth. When the pager builds a page, the pager adapter calls back here so the client
 * ScrollCalendarViewAdapter can configure the CalendarView. Scroll events push the month under the
 * pager to the bound navigation view and listener, while the move methods and the year-month
 * picker change the pager position. The range starts as January 2010 through the no-argument
 * YearMonth() until setMinYearMonth replaces it.
 */
package net.quaravex.sttoolbox.view.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import java.util.Date
import net.quaravex.sttoolbox.R
import net.quaravex.sttoolbox.core.YearMonth
import net.quaravex.sttoolbox.view.keypad.OverlapYearMonthPicker

open class ScrollCalendarView : LinearLayout {

    // region Member Variables

    enum class ScrollDirection {
        HORIZONTAL, VERTICAL
    }

    /**
     * Client hook run for each new page; when null, pages only get the default
     * CalendarViewAdapter.
     */
    private var adapter: ScrollCalendarViewAdapter? = null
    /**
     * Read only during construction, because commonInit inflates the layout once, so changing it
     * later has no effect.
     */
    private var scrollDirection = ScrollDirection.HORIZONTAL
    private var navigationView: INavigationView? = null

    /**
     * Derived from the pager's current index, so it reports the page the pager holds as current,
     * not a page being dragged into view.
     */
    val currentYearMonth: YearMonth
        get() = pagerAdapter.getYearMonthAtMonthIndex(viewPager.currentItem)

    val minYearMonth: YearMonth
        get() = pagerAdapter.minYearMonth

    val maxYearMonth: YearMonth
        get() = pagerAdapter.maxYearMonth

    /**
     * Finds the page by the tag that instantiateItem sets ("CalendarView_" plus position), and
     * gives null when that page is not attached.
     */
    val currentCalendarView: CalendarView?
        get() = findViewWithTag("$CALENDAR_VIEW_TAG_PREFIX${viewPager.currentItem}")

    // endregion

    var listener: Listener? = null

    // region Child Views

    private val viewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }
    var yearMonthPicker: OverlapYearMonthPicker? = null

    /**
     * Runs inside instantiateItem before the tag and date are set. The client hook goes first, and
     * the default adapter is only added if the client left it null, so a client-set adapter wins.
     */
    private val pagerAdapterListener = object : ScrollCalendarViewPagerAdapter.Listener {
        override fun onCalendarViewBindAdapter(calendarView: CalendarView, date: Date) {
            adapter?.onCalendarViewCreated(calendarView)
            if (calendarView.adapter == null) {
                calendarView.adapter = CalendarViewAdapter()
            }
        }
    }

    private inner class ViewPagerOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        /**
         * ViewPager calls this repeatedly while scrolling, with position being the leftmost
         * visible page. Mid-drag toward the next month, the navigation view and listener keep
         * getting the earlier month, and they can receive the same month many times.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val yearMonth = pagerAdapter.getYearMonthAtMonthIndex(position)
            navigationView?.updateYearMonth(yearMonth)
            listener?.onChangeMonthPage(yearMonth)
        }

        override fun onPageSelected(position: Int) {
        }
    }

    /**
     * Assigned in both constructors before commonInit, which hands it to the pager.
     */
    internal val pagerAdapter: ScrollCalendarViewPagerAdapter

    // endregion

    interface Listener {
        /**
         * Empty default body, so implementers may ignore the callback.
         */
        fun onChangeMonthPage(date: YearMonth) { }
    }

    // region Constructor & Initialize

    constructor(context: Context) : super(context) {
        pagerAdapter = ScrollCalendarViewPagerAdapter(context, pagerAdapterListener)
        commonInit()
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Attribute読み込み
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.STScrollCalendarView)

        // Only the exact text "vertical" selects vertical; a missing or different value keeps
        // horizontal.
        val scrollDirection = typedArray.getText(R.styleable.STScrollCalendarView_scrollDirection)
        if (scrollDirection == "vertical") {
            this.scrollDirection = ScrollDirection.VERTICAL
        }
        typedArray.recycle()

        pagerAdapter = ScrollCalendarViewPagerAdapter(context, pagerAdapterListener)
        commonInit()
    }

    private fun commonInit() {
        when (scrollDirection) {
            ScrollDirection.HORIZONTAL -> {
                LayoutInflater.from(context).inflate(R.layout.st_scroll_calendar_view_horizontal, this, true)
            }
            ScrollDirection.VERTICAL -> {
                LayoutInflater.from(context).inflate(R.layout.st_scroll_calendar_view_vertical, this, true)
            }
        }

        // Sets the range before the adapter is attached, so the pager's first getCount already
        // sees a non-zero month count.
        pagerAdapter.setMinYearMonth(YearMonth(2010, 1), YearMonth())

        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(ViewPagerOnPageChangeListener())
    }

    // endregion

    fun setAdapter(adapter: ScrollCalendarViewAdapter) {
        this.adapter = adapter
    }

    /**
     * The pager keeps its numeric current index after the range changes, so the same position may
     * now show a different month.
     */
    fun setMinYearMonth(minYearMonth: YearMonth, maxYearMonth: YearMonth) {
        pagerAdapter.setMinYearMonth(minYearMonth, maxYearMonth)
    }


    /**
     * Links both ways: this view pushes months to the navigation view on scroll, and the
     * navigation view gets a reference back to this view.
     */
    fun bindNavigationView(navigationView: INavigationView) {
        this.navigationView = navigationView
        navigationView.scrollCalendarView = this
    }

    /**
     * Returns false without moving on the last page, e.g. monthCount 12 and currentItem 11 give
     * destination 12.
     */
    fun moveToNextMonthAnimated(animated: Boolean): Boolean {
        val destination = viewPager.currentItem + 1
        if (destination >= pagerAdapter.monthCount) {
            return false
        }
        viewPager.setCurrentItem(destination, animated)
        return true
    }

    fun moveToPreviousMonthAnimated(animated: Boolean): Boolean {
        val destination = viewPager.currentItem - 1
        if (destination < 0) {
            return false
        }
        viewPager.setCurrentItem(destination, animated)
        return true
    }

    fun moveToIncludingDate(date: Date, animated: Boolean) {
        val yearMonth = YearMonth(date)
        moveToYearMonth(yearMonth, animated)
    }

    /**
     * A month outside the range makes findPositionOfDate return null, and the pager silently stays
     * put.
     */
    fun moveToYearMonth(yearMonth: YearMonth, animated: Boolean) {
        val position = pagerAdapter.findPositionOfDate(yearMonth.toDate())
        if (position != null) {
            viewPager.setCurrentItem(position, animated)
        }
    }

    /**
     * Does nothing until yearMonthPicker is assigned. The picker's bounds are refreshed from the
     * current range on every call, and the cancel-style second callback is ignored.
     */
    fun presentYearMonthPicker() {
        if (yearMonthPicker != null) {
            yearMonthPicker!!.minYearMonth = minYearMonth
            yearMonthPicker!!.maxYearMonth = maxYearMonth
            yearMonthPicker!!.presentWithInitialYearMonth(currentYearMonth, true,
                    { _, yearMonth ->
                        moveToYearMonth(yearMonth!!, true)
                    },
                    { _ -> }
            )
        }
    }

    companion object {
        const val CALENDAR_VIEW_TAG_PREFIX = "CalendarView_"
    }
}
