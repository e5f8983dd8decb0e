/*
 * Shows a scrolling month calendar of day records and opens the editor when a day is tapped. Each
 * month page change and each resume reads that whole month asynchronously, caches the records by
 * day in dayRecordYMDMap and refreshes the current page. The page's day holders then set their
 * dots from that cache. The insert, update and delete callbacks patch a single visible day holder
 * directly and leave the cache unchanged.
 */
package net.quaravex.bpressure.fragment.calendar

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import java.util.Date

import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.activity.navigation.NavigationActivityProtocol
import net.quaravex.bpressure.databinding.BpcalendarFragmentBinding
import net.quaravex.bpressure.fragment.calendar.reader.DayRecordReadOperation
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.YearMonth
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.view.calendarview.CalendarView
import net.quaravex.sttoolbox.view.calendarview.CalendarViewAdapter
import net.quaravex.sttoolbox.view.calendarview.DayViewHolder
import net.quaravex.sttoolbox.view.calendarview.ScrollCalendarView
import net.quaravex.sttoolbox.view.calendarview.ScrollCalendarViewAdapter

class CalendarFragment : Fragment() {

    private var _binding: BpcalendarFragmentBinding? = null
    /**
     * This is non-null only between onCreateView and onDestroyView, so the binding getter throws
     * outside that window.
     */
    private val binding get() = _binding!!

    /**
     * The cast in onAttach throws if the host activity is not a NavigationActivity.
     */
    private lateinit var activityProtocol: NavigationActivityProtocol

    /**
     * Guards the public callbacks, which go through binding and so need a live view.
     */
    private val isViewCreated: Boolean
        get() = view != null

    /**
     * Holds the read still in progress so that a newer month read can cancel it first.
     */
    private var readOperation: DayRecordReadOperation? = null

    /**
     * Keyed by YearMonthDay.intValue, it holds only the records of the month read most recently.
     */
    private val dayRecordYMDMap: SparseArray<DayRecord> = SparseArray()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = requireActivity() as NavigationActivity
        activityProtocol = NavigationActivityProtocol(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = BpcalendarFragmentBinding.inflate(inflater, container, false)
        val root = binding.root

        val scrollCalendarView = binding.scrollCalendarView
        val navigationView = binding.navigationView

        // ナビゲーションViewをCalendar Viewにリンクさせる。
        scrollCalendarView.bindNavigationView(navigationView)

        binding.scrollCalendarView.setAdapter(MyScrollCalendarViewAdapter())
        binding.scrollCalendarView.yearMonthPicker = binding.yearMonthPicker
        binding.scrollCalendarView.listener = MyScrollCalendarViewListener()

        // The bounds passed are January 2000 and the month three months after the current one.
        binding.scrollCalendarView.setMinYearMonth(YearMonth(2000, 1), YearMonth().addedMonth(3))
        binding.scrollCalendarView.moveToYearMonth(YearMonth(), false)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding lets the read callback and the isViewCreated guards see that the
        // view is gone.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Redraws the current page, then rereads the shown month, so records changed while the
        // fragment was paused appear on return.
        binding.scrollCalendarView.currentCalendarView?.updateDayViews()
        startReadingDayRecordWithMonthDate(binding.scrollCalendarView.currentYearMonth.toDate())
    }

    internal fun onClickDayView(dayViewHolder: DayViewHolder) {
        // Both dates are compared as intValue, and the test is <=, so tapping today itself opens
        // the editor.
        val todayYMD = YearMonthDay()
        val tappedYMD = YearMonthDay(dayViewHolder.date)

        // 表示中の月以外の日付、及び当日より後の日付はタップできないようにする
        if (CalendarUtils.isSameYearMonth(binding.scrollCalendarView.currentYearMonth.toDate(), dayViewHolder.date)
            && tappedYMD.intValue <= todayYMD.intValue
        ) {
            activityProtocol.startEditorActivity(dayViewHolder.date)
        }
    }

    /**
     * Only the cell for that date on the current page is changed, and nothing happens if the date
     * is not shown. The map is not updated, so a later rebind of that cell uses the cached month
     * data.
     */
    fun onInsertDayRecord(record: DayRecord) {
        if (!isViewCreated) return
        val currentCalendarView = binding.scrollCalendarView.currentCalendarView
        (currentCalendarView?.findDayViewHolderByDate(record.recordYMD.toDate()) as CalendarDayViewHolder?)?.updateView(
            record
        )
    }

    /**
     * Follows the same path as onInsertDayRecord.
     */
    fun onUpdateDayRecord(record: DayRecord) {
        if (!isViewCreated) return
        val currentCalendarView = binding.scrollCalendarView.currentCalendarView
        (currentCalendarView?.findDayViewHolderByDate(record.recordYMD.toDate()) as CalendarDayViewHolder?)?.updateView(
            record
        )
    }

    /**
     * Hides all three dots for that day, but any cached record stays in dayRecordYMDMap.
     */
    fun onDeleteDayRecord(recordYMD: YearMonthDay) {
        if (!isViewCreated) return
        val currentCalendarView = binding.scrollCalendarView.currentCalendarView
        (currentCalendarView?.findDayViewHolderByDate(recordYMD.toDate()) as CalendarDayViewHolder?)?.clear()
    }

    fun scrollToDate(date: Date, animated: Boolean) {
        if (!isViewCreated) return
        binding.scrollCalendarView.moveToIncludingDate(date, animated)
    }

    fun onTodayChanged(date: Date) {
        val currentCalendarView = binding.scrollCalendarView.currentCalendarView
        currentCalendarView?.updateDayViews()
    }

    /**
     * Reads from the first to the last day of the month of date; for a 30-day month, that is from
     * its 1st through its 30th.
     */
    private fun startReadingDayRecordWithMonthDate(date: Date) {
        val firstDate = CalendarUtils.getFirstDayOfMonth(date)
        val firstRecordYMD = YearMonthDay(firstDate)
        val lastDate = CalendarUtils.getLastDayOfMonth(date)
        val lastRecordYMD = YearMonthDay(lastDate)

        // Clearing the map first means cells redrawn before the read returns show no dots instead
        // of the previous month's.
        dayRecordYMDMap.clear()

        readOperation?.cancel()
        readOperation = DayRecordReadOperation(requireContext())

        readOperation?.readFromYMD(firstRecordYMD, lastRecordYMD) { _, records ->
            val currentCalendarView = _binding?.scrollCalendarView?.currentCalendarView

            // Results are dropped if the view is gone or no calendar page is current.
            if (currentCalendarView != null) {
                // Records are stored by day, and notifyDataSetChanged then asks the current page
                // to rebind its cells from the map.
                for (record in records) {
                    dayRecordYMDMap.put(record.recordYMD.intValue, record)
                }
                binding.scrollCalendarView.currentCalendarView!!.adapter?.notifyDataSetChanged()
            }

            readOperation = null
        }
    }

    /**
     * Calls super first and then redraws from dayRecordYMDMap, clearing the dots when the day has
     * no record, so the map decides the result.
     */
    private inner class MyDayViewHolder(view: ViewGroup) : CalendarDayViewHolder(view) {

        override fun onDataChanged() {
            super.onDataChanged()
            val recordYMD = YearMonthDay(date)
            val dayRecord = dayRecordYMDMap.get(recordYMD.intValue)
            if (dayRecord != null) {
                updateView(dayRecord)
            } else {
                clear()
            }
        }
    }

    /**
     * Supplies a MyDayViewHolder for every day cell.
     */
    private inner class MyCalendarViewAdapter : CalendarViewAdapter() {

        override fun onCreateDayViewHolder(dayView: ViewGroup): DayViewHolder {
            return MyDayViewHolder(dayView)
        }
    }

    /**
     * Gives each page the scroll view creates its own day adapter and a listener that forwards
     * taps to onClickDayView.
     */
    inner class MyScrollCalendarViewAdapter : ScrollCalendarViewAdapter {

        override fun onCalendarViewCreated(calendarView: CalendarView) {
            calendarView.adapter = MyCalendarViewAdapter()
            calendarView.listener = object : CalendarView.Listener {
                override fun onClickDayView(dayViewHolder: DayViewHolder) {
                    this@CalendarFragment.onClickDayView(dayViewHolder)
                }
            }
        }
    }

    private inner class MyScrollCalendarViewListener : ScrollCalendarView.Listener {

        /**
         * Starts a new read for the month now shown, which cancels any read still in progress.
         */
        override fun onChangeMonthPage(date: YearMonth) {
            startReadingDayRecordWithMonthDate(date.toDate())
        }
    }
}
