package net.quaravex.bpressure.fragment.list

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.util.Date
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.activity.navigation.NavigationActivityProtocol
import net.quaravex.bpressure.databinding.BplistFragmentBinding
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.admob.AdMobBannerViewHolder2
import net.quaravex.sttoolbox.admob.AdMobUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.dao.Transaction
import net.quaravex.sttoolbox.dayrecord.STDayRecordListDataSource
import net.quaravex.sttoolbox.dayrecord.STDayRecordReadOperation
import net.quaravex.sttoolbox.view.recyclerview.OnItemClickListener

/**
 * List [DayRecord]s Fragment.
 */
class BPListFragment : Fragment() {
    companion object {
        /**
         * Row height estimate used only by calcPageSize.
         */
        private const val EXPECTED_MAX_CELL_HEIGHT_DP = 100
    }


    // region Properties

    // #region UI Parts
    private var _binding: BplistFragmentBinding? = null
    /** The binding. The binding properties are available between [onCreateView()] and [onDestroyView()]. */
    private val binding get() = _binding!!

    private lateinit var listAdapter: BPListAdapter
    private lateinit var activityProtocol: NavigationActivityProtocol
    private val adViewHolder = AdMobBannerViewHolder2()
    // #endregion UI Parts

    // #region States
    /** The date to set initial scroll top position. */
    private var initialTopDate: Date? = null
    // #endregion States

    // endregion Properties

    // region Lifecycle Events

    // #region View Objects

    /** [androidx.fragment.app.Fragment] life cycle method. Call when associated with the activity. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // NavigationActivity.
        activityProtocol = requireActivity().let {
            NavigationActivityProtocol(it as NavigationActivity)
        }
    }

    /** [androidx.fragment.app.Fragment] life cycle method. Call when displays views on this. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = BplistFragmentBinding.inflate(inflater, container, false)

        binding.root.let {
            // Load data to recyclerView.
            requireActivity().let { activity ->
                val pageSize = calcPageSize(activity)
                val manager = STDayRecordListDataSource(activity, pageSize, DataSourceDelegate(activity))
                binding.listView.let { rv ->
                    listAdapter = BPListAdapter(activity, manager)
                    // The list view and the adapter read through the same data source instance.
                    rv.manager = manager
                    rv.adapter = listAdapter
                    rv.addOnItemTouchListener(MyOnItemClickListener())
                }
            }

            binding.createButton.setOnClickListener {
                activityProtocol.startEditorActivity()
            }
            binding.todayButton.setOnClickListener {
                scrollToDate(Date(), true)
            }

            // ad
            if (AppContext.shared.isAdShown) {
                val bannerAdUnitId = AdMobUtils.bannerAdUnitId(AppContext.shared.getString(R.string.adMobListBannerUnitId))
                adViewHolder.attachAndLoadAd(
                    requireActivity(),
                    binding.adContainerView,
                    binding.adLoadingContainerView,
                    binding.adLoadingView,
                    requireActivity().windowManager,
                    bannerAdUnitId
                )
            } else {
                // The whole wrapper is hidden so no space is reserved for the ad.
                binding.adWrapperView.visibility = View.GONE
            }
        }

        return binding.root
    }

    /** See [super.onResume()]. */
    override fun onResume() {
        super.onResume()

        // Only the first resume loads data and sets the top date; later resumes keep the current
        // scroll position.
        if (!binding.listView.isRefreshedAtOnce) {
            val date = initialTopDate ?: Date() // default is today

            binding.listView.refreshAndReloadDataWithTopDate(YearMonthDay(date), false)

            // Cleared after use so any later initial load defaults to today.
            initialTopDate = null
        }
    }

    /** See [super.onPause()]. */
    override fun onPause() {
        super.onPause()
    }

    /** See [super.onDestroy()]. */
    override fun onDestroy() {
        super.onDestroy()
    }

    /** See [super.onDestroyView()]. */
    override fun onDestroyView() {
        super.onDestroyView()
        // From here on the binding getter throws, so the outside update and scroll methods must
        // only run while the view exists.
        _binding = null // release the binding at destroy view.
    }
    // #endregion View Objects

    // endregion Lifecycle Events

    /**
     * Calc the [RecyclerView] page size.
     * @param [activity] The activity to refer from this.
     */
    private fun calcPageSize(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val screenSize = Point()
        // getRealSize gives the full physical size, including system bars.
        display.getRealSize(screenSize)


        // The longer side is used so rotating the screen does not shrink the page. Example: a
        // 1080x2400 screen gives 2400 / 100 = 24 rows, times 3 = 72 records per page. The division
        // is done before the multiplication.
        return Math.max(screenSize.x, screenSize.y) / EXPECTED_MAX_CELL_HEIGHT_DP * 3
    }

    /** Called when the number of [DayRecord]s is changed outside. */
    fun onUpdateNumberOfDayRecordsFromOutside() {
        // Needs the view; throws if called after onDestroyView.
        binding.listView.onUpdateNumberOfDayRecordsFromOutside()
    }

    /** Called when [dayRecord] is updated outside. */
    fun onUpdateDayRecordFromOutside(dayRecord: DayRecord) {
        binding.listView.onUpdateDayRecordFromOutside(dayRecord)
    }

    /** Scrolls the recycler view to the row of [date]. */
    fun scrollToDate(date: Date, animated: Boolean) {
        val ymd = YearMonthDay(date)
        val dbHelper = OpenHelper.createAppHelper(requireActivity())

        Transaction<Unit>().run(dbHelper) { db ->
            val dao = DayRecordDAO(db)
            // Null when there is no row for that date; the scroll position is then left unchanged.
            val offset = dao.offsetOfRecordYMD(ymd)

            // scroll
            offset?.let {
                binding.listView.scrollToPosition(offset)
            }
        }
    }


    /** Called when the date of today changes. */
    fun onTodayChanged(date: Date) {
        // Rebinding every row recomputes which one is today.
        listAdapter.notifyDataSetChanged()
    }

    // region class MyOnItemClickListener
    /** OnItemClickListener */
    private inner class MyOnItemClickListener : OnItemClickListener(activity) {
        override fun onItemClick(view: View, position: Int) {
            // Clicks on rows whose record is not cached yet are ignored.
            val dayRecord = listAdapter.getDayRecordAt(position) ?: return
            activityProtocol.startEditorActivity(dayRecord.recordYMD)
        }
    }
    // endregion class MyOnItemClickListener


    // region DataSourceDelegate
    /** Delegate of [STDayRecordListDataSource] */
    class DataSourceDelegate(val context: Context) : STDayRecordListDataSource.Delegate {
        /** {@inheritDoc} */
        override fun createOpenHelper(): SQLiteOpenHelper = OpenHelper.createAppHelper(context)

        /** {@inheritDoc} */
        override fun offsetOfRecordYMD(db: SQLiteDatabase, ymd: YearMonthDay): Int? {
            return DayRecordDAO(db).offsetOfRecordYMD(ymd)
        }

        /** {@inheritDoc} */
        override fun createDayRecordReadOperation(context: Context): STDayRecordReadOperation {
            return DayRecordReadOperation(context)
        }
    }
    // endregion DataSourceDelegate
}
