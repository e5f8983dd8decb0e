/*
 * Shows one month of day records as a chart, with month arrows, a year-month picker, two filter
 * dialogs and an optional ad banner. getMonthData reads the month from the database and caches it
 * in data, and reloadAndUpdateChartView redraws the chart from that cache with the current
 * data-type and time-of-day filters. Filter selections from the child dialogs only redraw from the
 * cache, while month changes and the record insert, update and delete handlers read the database
 * again. The binding exists only between onCreateView and onDestroyView, so the record handlers
 * check isViewCreated before touching views.
 */
package net.quaravex.bpressure.fragment.graph

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.util.Calendar
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.activity.navigation.NavigationActivityProtocol
import net.quaravex.bpressure.databinding.BpgraphFragmentBinding
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.bpressure.libs.core.DayRecordDataType
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.admob.AdMobBannerViewHolder2
import net.quaravex.sttoolbox.admob.AdMobUtils
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.YearMonth
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.dao.Transaction

class BPGraphFragment : Fragment(), DataTypePickerDialogFragment.Listener, BPValueWhenPickerDialogFragment.Listener {
    private var activityProtocol: NavigationActivityProtocol? = null

    private var _binding: BpgraphFragmentBinding? = null
    /**
     * Throws when used outside the view lifecycle, which is why external callers are guarded by
     * isViewCreated.
     */
    private val binding: BpgraphFragmentBinding get() = _binding!!
    private val isViewCreated: Boolean get() = view != null

    private var currentYearMonth = YearMonth()
    /**
     * Cached month data, so filter changes and later resumes can redraw without a database read.
     */
    private var data: ChartMonthData? = null
    /**
     * Separates the first onResume, which loads data, from later ones that only redraw.
     */
    private var wasCalledOnResume = false

    private var filterValueWhen = BPDayWhen.MORNING
    private var filterDataType = DayRecordDataType.BLOOD_PRESSURE

    private val adViewHolder = AdMobBannerViewHolder2()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = this.requireActivity() as NavigationActivity
        this.activityProtocol = NavigationActivityProtocol(activity)
    }

    /**
     * Both pickers are shown through childFragmentManager, so each one attaches here and gets this
     * fragment as its listener; the dialog clears it again in onDetach.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        if (childFragment is DataTypePickerDialogFragment) {
            childFragment.listener = this
        }
        if (childFragment is BPValueWhenPickerDialogFragment) {
            childFragment.listener = this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = BpgraphFragmentBinding.inflate(inflater, container, false)
        val root = _binding!!.root

        binding.yearMonthPicker.allowsEmptyYearMonth = false

        // setup actions
        binding.monthButton.setOnClickListener { didTapMonthButton() }
        binding.prevMonthButton.setOnClickListener { didTapPrevMonthButton() }
        binding.nextMonthButton.setOnClickListener { didTapNextMonthButton() }
        binding.dataTypeFilterButton.setOnClickListener {
            val dialog = DataTypePickerDialogFragment()
            dialog.show(childFragmentManager, null)
        }
        binding.whenFilterButton.setOnClickListener {
            val dialog = BPValueWhenPickerDialogFragment()
            dialog.show(childFragmentManager, null)
        }

        // setup AdMob
        if (AppContext.shared.isAdShown()) {
            val bannerUnitId = AdMobUtils.bannerAdUnitId(
                AppContext.shared.getString(R.string.adMobGraphBannerUnitId)
            )

            adViewHolder.attachAndLoadAd(
                context = requireActivity(),
                containerView = binding.adContainerView,
                loadingContainerView = binding.adLoadingContainerView,
                loadingView = binding.adLoadingView,
                windowManager = requireActivity().windowManager,
                adUnitId = bannerUnitId
            )
        } else {
            binding.adWrapperView.visibility = View.GONE
        }

        // Header and footer are filled before any data exists; the first load happens in onResume.
        updateHeaderView()
        updateFooteView()
        return root
    }

    override fun onResume() {
        super.onResume()

        if (!wasCalledOnResume) {
            // onResumeが最初の実行時
            this.wasCalledOnResume = true

            this.reloadAndUpdateChartView()
        } else {
            // onResumeが二回目以降の実行時
            if (data != null) {
                // Later resumes reuse the cached data instead of reading the database again.
                binding.chartView.updateView(data!!, this.filterDataType, this.filterValueWhen)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so destroyed views are not held; binding throws from here until the
        // next onCreateView.
        _binding = null
    }

    fun updateHeaderView(): Unit {
        binding.monthButton.text =
            this.currentYearMonth.localizedDateString()

        // Navigation runs from January 2000 to the current month; the intValue comparisons enable
        // each arrow only while a step that way stays inside this range.
        val minYearMonth = YearMonth(2000, 1)
        val maxYearMonth = YearMonth()

        binding.prevMonthButton.isEnabled = (currentYearMonth.intValue > minYearMonth.intValue)
        binding.nextMonthButton.isEnabled = (currentYearMonth.intValue < maxYearMonth.intValue)
    }

    fun updateFooteView(): Unit {
        binding.dataTypeFilterButton.text = this.filterDataType.getResourceString(AppContext.shared)
        binding.whenFilterButton.text = this.filterValueWhen.getResourceString(AppContext.shared)
        // The time-of-day filter does not apply to weight, so its button is disabled for that data
        // type.
        binding.whenFilterButton.isEnabled =
            (this.filterDataType != DayRecordDataType.WEIGHT)
    }

    fun moveToYearMonth(yearMonth: YearMonth, animated: Boolean) {
        // Picking the month already shown causes no reload and no database read.
        if (currentYearMonth.isEqualToYearMonth(yearMonth)) {
            return  // 既に同じ年月である場合は何もしない
        }

        currentYearMonth = yearMonth
        updateHeaderView()

        reloadAndUpdateChartView()
    }

    private fun reloadAndUpdateChartView(): Unit {
        // The database read runs synchronously on the calling thread, unlike
        // DayRecordReadOperation.
        data = getMonthData()  // データ作成
        binding.chartView?.updateView(data!!, dataType = this.filterDataType, valueWhen = this.filterValueWhen)
    }

    private fun getMonthData(): ChartMonthData {
        // countDays is the day-of-month of the day before the next month's first day, which is the
        // month's length. For a 30-day month, the end date is the 1st of the next month, one day
        // back is the 30th, so countDays is 30.
        val c = CalendarUtils.defaultCalendar()
        val monthStartDate = currentYearMonth.toDate()
        val monthEndDate = CalendarUtils.getFirstDayOfNextMonth(monthStartDate)
        c.setTime(monthEndDate)
        c.add(Calendar.DATE, -1)
        val countDays = c.get(Calendar.DATE)

        // Assigned inside the transaction block and read after run returns; if the block never
        // ran, the return would throw.
        lateinit var data: ChartMonthData
        val helper = OpenHelper.createAppHelper(requireContext())
        Transaction<Unit>().run(helper) { db ->
            val dao = DayRecordDAO(db)
            val readRecords: List<DayRecord> =
                dao.readRecordsWithStartRecordDate(
                    YearMonthDay(monthStartDate),
                    YearMonthDay(monthEndDate)
                )
            // Keyed by day of month; if two records share a day, the later one in readRecords
            // replaces the earlier.
            val recordDictionary = HashMap<Int, DayRecord>()
            for (record: DayRecord in readRecords) {
                recordDictionary[record.recordYMD.day] = record
            }

            val ym = YearMonth(monthStartDate)
            data = ChartMonthData(
                yearMonth = ym,
                records = readRecords,
                dayRecordMap = recordDictionary,
                countDays = countDays,
            )
        }
        return data
    }

    private fun didTapMonthButton(): Unit {
        // Bounds are reset on every tap, so the upper bound follows the current month.
        binding.yearMonthPicker.minYearMonth = YearMonth(2000, 1)
        binding.yearMonthPicker.maxYearMonth = YearMonth()
        binding.yearMonthPicker.presentWithInitialYearMonth(
            this.currentYearMonth,
            animated = true,
            done = { sender, yearMonth ->
                this.moveToYearMonth(yearMonth!!, animated = true)
            },
            cancel = { sender ->
                // pass
            }
        )
    }

    private fun didTapPrevMonthButton() {
        val validMinYear = 2000
        val c = CalendarUtils.defaultCalendar()
        c.setTime(currentYearMonth.toDate())
        c.add(Calendar.MONTH, -1)

        val year = c.get(Calendar.YEAR)
        // Example: from January 2000, one month back gives December 1999. Year 1999 is below 2000,
        // so the month stays and nothing reloads.
        if (year >= validMinYear) {
            currentYearMonth = YearMonth(c.time)
            updateHeaderView()
            reloadAndUpdateChartView()
        }
    }

    private fun didTapNextMonthButton() {
        val c = CalendarUtils.defaultCalendar()
        c.setTime(currentYearMonth.toDate())
        c.add(Calendar.MONTH, 1)

        val maxYearMonth = YearMonth()

        val year = c.get(Calendar.YEAR)
        // Only the year is compared here; the header disables the next button at the current
        // month, which keeps taps from passing it.
        if (year <= maxYearMonth.year) {
            currentYearMonth = YearMonth(c.time)
            updateHeaderView()
            reloadAndUpdateChartView()
        }
    }

    /**
     * Reloads only when the changed record falls in the shown month; changes to other months leave
     * the chart as it is.
     */
    private fun reloadAndUpdateChartViewIfSameMonth(ym: YearMonth): Unit {
        if (currentYearMonth.isEqualToYearMonth(ym)) {
            this.reloadAndUpdateChartView()
        }
    }

    fun onInsertDayRecord(record: DayRecord): Unit {
        // Returns early once the view is gone, because reloading touches binding.
        if (!isViewCreated) return
        reloadAndUpdateChartViewIfSameMonth(YearMonth(record.recordYMD.toDate()))
    }

    fun onUpdateDayRecord(record: DayRecord): Unit {
        if (!isViewCreated) return
        reloadAndUpdateChartViewIfSameMonth(YearMonth(record.recordYMD.toDate()))
    }

    fun onDeleteDayRecord(recordYMD: YearMonthDay): Unit {
        if (!isViewCreated) return
        reloadAndUpdateChartViewIfSameMonth(YearMonth(recordYMD.toDate()))
    }

    override fun dataTypePickerDialogFragmentOnSelectDataType(dataType: DayRecordDataType) {
        filterDataType = dataType
        // Redraws from cached data only, with no database read; data is first filled by the
        // initial onResume.
        binding.chartView.updateView(data!!, dataType = this.filterDataType, valueWhen = this.filterValueWhen)
        updateFooteView()
    }

    override fun valueWhenPickerDialogFragmentOnSelectWhen(valueWhen: BPDayWhen) {
        filterValueWhen = valueWhen
        binding.chartView.updateView(data!!, dataType = this.filterDataType, valueWhen = this.filterValueWhen)
        updateFooteView()
    }
}
