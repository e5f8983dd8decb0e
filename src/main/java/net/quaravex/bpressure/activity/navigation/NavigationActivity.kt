/*
 * Hosts the list, calendar, graph and other screens under a bottom navigation bar and swaps them
 * through a SwitchFragmentManager keyed by string tags. Record edits open DayRecordEditorActivity
 * through an activity-result launcher. When an edit comes back, the record is reloaded from the
 * database and pushed to whichever fragments currently exist, and then an interstitial ad or a
 * review prompt is shown. While resumed, the activity also listens for date-change broadcasts and
 * forwards the new date to the list and calendar fragments.
 */
package net.quaravex.bpressure.activity.navigation

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Date
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordEditorActivity
import net.quaravex.bpressure.databinding.BottomNavigationActivityBinding
import net.quaravex.bpressure.fragment.calendar.CalendarFragment
import net.quaravex.bpressure.fragment.graph.BPGraphFragment
import net.quaravex.bpressure.fragment.list.BPListFragment
import net.quaravex.bpressure.fragment.other.OtherFragment
import net.quaravex.bpressure.libs.core.RecordOperation
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.admob.AdMobInterstitialManager
import net.quaravex.sttoolbox.core.DateChangeObserver
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.dao.Transaction
import net.quaravex.sttoolbox.fragment.SwitchFragmentManager

class NavigationActivity : AppCompatActivity() {

    /**
     * These tags are used both to register fragments with SwitchFragmentManager and to look them
     * up in supportFragmentManager, so registration and lookup must use the same strings.
     */
    companion object {
        const val FRAGMENT_TAG_LIST = "list"
        const val FRAGMENT_TAG_CALENDAR = "calendar"
        const val FRAGMENT_TAG_GRAPH = "graph"
        const val FRAGMENT_TAG_OTHER = "misc"
    }

    private lateinit var binding: BottomNavigationActivityBinding
    private lateinit var switchFragmentManager: SwitchFragmentManager
    /**
     * Lets onResume choose the starting fragment only once, not every time the activity returns to
     * the foreground.
     */
    private var isFirstResume: Boolean = true
    private val broadcastReceiver: BroadcastReceiver = MyBroadcastReceiver()
    /**
     * Returning true lets the tapped item show as selected; any unknown id returns false, and the
     * selection stays as it was.
     */
    private val onNavigationItemSelectedListener: BottomNavigationView.OnNavigationItemSelectedListener
        = BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.calendar -> {
                    changeFragment(FRAGMENT_TAG_CALENDAR)
                    true
                }

                R.id.graph -> {
                    changeFragment(FRAGMENT_TAG_GRAPH)
                    true
                }

                R.id.list -> {
                    changeFragment(FRAGMENT_TAG_LIST)
                    true
                }

                R.id.other -> {
                    changeFragment(FRAGMENT_TAG_OTHER)
                    true
                }
                else -> false
            }
        }
    /**
     * Created as a property initializer so that it is registered before the activity starts, as
     * the result API requires. Only RESULT_OK with a non-null data intent reaches
     * onEditorActvityResult.
     */
    private val startForResult: ActivityResultLauncher<Intent>
            = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            onEditorActvityResult(result.data!!)
        }
    }

    /**
     * Each getter looks the fragment up by tag on every access and yields null while that fragment
     * has not been added, so every caller must handle null.
     */
    private val listFragment: BPListFragment?
        get() = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_LIST) as BPListFragment?

    private val calendarFragment: CalendarFragment?
        get() = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_CALENDAR) as CalendarFragment?

    private val graphFragment: BPGraphFragment?
        get() = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_GRAPH) as BPGraphFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomNavigationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each screen is registered under the same tag that the getters and navigationItemIdToTag
        // use.
        switchFragmentManager = SwitchFragmentManager(this, R.id.contentView)
        switchFragmentManager.addFragmentClass(BPListFragment::class.java, FRAGMENT_TAG_LIST)
        switchFragmentManager.addFragmentClass(CalendarFragment::class.java, FRAGMENT_TAG_CALENDAR)
        switchFragmentManager.addFragmentClass(BPGraphFragment::class.java, FRAGMENT_TAG_GRAPH)
        switchFragmentManager.addFragmentClass(OtherFragment::class.java, FRAGMENT_TAG_OTHER)

        binding.navigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
    }

    override fun onResume() {
        super.onResume()

        if (isFirstResume) {
            // The navigation view's current selection decides the first fragment. An unmapped id
            // yields the empty tag, which falls back to the list.
            val tag: String = navigationItemIdToTag(binding.navigationView.selectedItemId)
            changeFragment(if (tag == "") FRAGMENT_TAG_LIST else tag)
            isFirstResume = false
        }

        // 日付変更通知
        val filter = IntentFilter()
        // Registered in onResume and unregistered in onPause, so date changes arrive only while
        // the activity is in the foreground. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        filter.addAction(DateChangeObserver.ACTION_DATE_CHANGED)
        registerReceiver(broadcastReceiver, filter)
    }

    override fun onPause() {
        unregisterReceiver(broadcastReceiver)
        super.onPause()
    }

    private fun changeFragment(tag: String)
    {
        switchFragmentManager.showFragmentByTag(tag)
    }

    internal fun startEditorActivity() {
        // With no date given, opens the editor for a default-constructed YearMonthDay.
        startEditorActivity(YearMonthDay())
    }

    internal fun startEditorActivity(recordYMD: YearMonthDay) {
        val intent: Intent = DayRecordEditorActivity.createIntent(this, recordYMD)
        startForResult.launch(intent)
    }

    /**
     * Only the list and calendar fragments are told about the new day; either one is skipped if it
     * has not been added.
     */
    private fun onDateChanged(date: Date) {
        val listFragment = listFragment
        if (listFragment != null) listFragment.onTodayChanged(date)
        val calendarFragment = calendarFragment
        if (calendarFragment != null) calendarFragment.onTodayChanged(date)
    }

    /**
     * Checks offsetOfId before loading, so an id missing from the table returns null rather than
     * reaching the forced unwrap. The record is assigned from inside the transaction lambda to the
     * local var, which is read after run returns.
     */
    private fun loadDayRecordById(id: Long): DayRecord? {
        var record: DayRecord? = null
        Transaction<Unit>().run(OpenHelper.createAppHelper(this)) { database: SQLiteDatabase ->
            val dao: DayRecordDAO = DayRecordDAO(database)
            if (dao.offsetOfId(id) != null) {
                record = dao.findRecordByID(id)!!
            }
        }
        return record
    }

    /**
     * The extra is read under KEY_RESULT_PARAMS; a missing extra fails the cast and throws.
     */
    private fun onEditorActvityResult(intent: Intent) {
        val params: DayRecordEditorActivity.ResultParams
                = intent.getSerializableExtra(DayRecordEditorActivity.KEY_RESULT_PARAMS)
                        as DayRecordEditorActivity.ResultParams

        // Inserts and deletes change the number of records, so the list only refreshes its count.
        // Any other operation reloads that one record by id and hands it to the list.
        if (params.operation == RecordOperation.Insert
            || params.operation == RecordOperation.Delete
        ) {
            listFragment?.onUpdateNumberOfDayRecordsFromOutside()
        } else {
            // For non-insert, non-delete results, params.id must be present; a null id throws
            // here.
            val record = loadDayRecordById(params.id!!)
            if (record != null) {
                listFragment?.onUpdateDayRecordFromOutside(record)
            }
        }

        // Insert and Update reload the record by id for the calendar and graph, while Delete
        // passes only recordYMD and loads nothing. Any other operation notifies neither fragment.
        when (params.operation) {
            RecordOperation.Insert, RecordOperation.Update -> {
                val record = loadDayRecordById(params.id!!)
                if (record != null) {
                    if (params.operation == RecordOperation.Insert) {
                        calendarFragment?.onInsertDayRecord(record)
                        graphFragment?.onInsertDayRecord(record)
                    } else {
                        calendarFragment?.onUpdateDayRecord(record)
                        graphFragment?.onUpdateDayRecord(record)
                    }
                }
            }

            RecordOperation.Delete -> {
                calendarFragment?.onDeleteDayRecord(params.recordYMD)
                graphFragment?.onDeleteDayRecord(params.recordYMD)
            }

            else -> {
            }
        }

        // After every editor result, an interstitial is presented when ads are enabled and the
        // manager reports one is due; otherwise a review flow is launched.
        if (AppContext.shared.isAdShown()
            && AdMobInterstitialManager.shared.isPresentAdAtNextTime()
        ) {
            AdMobInterstitialManager.shared.presentAdIfNeeded(this)
        } else {
            AppContext.shared.launchReviewFlow(this)
        }
    }

    /**
     * Maps menu ids to the tags that the listener uses; any other id maps to the empty string,
     * which onResume treats as the list.
     */
    private fun navigationItemIdToTag(itemId: Int): String {
        return when (itemId) {
            R.id.calendar -> FRAGMENT_TAG_CALENDAR
            R.id.graph -> FRAGMENT_TAG_GRAPH
            R.id.list -> FRAGMENT_TAG_LIST
            R.id.other -> FRAGMENT_TAG_OTHER
            else -> ""
        }
    }

    private inner class MyBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?)
        {
            // Broadcasts with another action, and a missing or null date extra, are ignored.
            if (intent?.action == DateChangeObserver.ACTION_DATE_CHANGED) {
                val date = intent.getSerializableExtra(DateChangeObserver.KEY_DATE) as Date?
                if (date != null) {
                    onDateChanged(date)
                }
            }
        }
    }
}
