/*
 * The list builds one row per BPDayWhen entry once in onCreate and keeps the same row objects both
 * in the adapter and in a map by entry, so later refreshes only change their detail text. A tap
 * goes from the RecyclerView touch listener to the row's listener and on to onSelectTimeRow, which
 * rereads the stored settings before choosing between the picker and the change-or-clear dialog.
 * Saving and clearing each write the default preferences, set or delete the alarm through
 * AlarmReceiver, log an event and then redraw the rows. The picker belongs to the hosting
 * SettingsActivity, so this fragment works only inside it.
 */
package net.quaravex.bpressure.activity.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.bpressure.libs.firebase.MyEventLogger
import net.quaravex.bpressure.notification.AlarmReceiver
import net.quaravex.bpressure.notification.RecordTimeNotification
import net.quaravex.sttoolbox.core.ClockTime
import net.quaravex.sttoolbox.view.recyclerview.OnItemClickListener
import net.quaravex.sttoolbox.view.recyclerview.SimpleDividerItemDecoration
import net.quaravex.sttoolbox.view.recyclerview.list.ListAdapter
import net.quaravex.sttoolbox.view.recyclerview.list.RightDetailRow
import net.quaravex.sttoolbox.view.recyclerview.list.Row

/**
 * One row per time of day with its reminder time or "off". Tapping an unset row picks a time;
 * tapping a set row offers to change or clear it. Times are kept in the default preferences as
 * HHMM under notification_time_morning, _daytime and _night, which RecordTimeNotification reads.
 */
class SettingsFragment : Fragment() {
    /**
     * Rows are added once in onCreate, so a rebuilt view binds the same adapter and rows again.
     */
    private val listAdapter = ListAdapter()
    /**
     * Holds the very objects in listAdapter.rows, so setting detailText here changes what the list
     * shows after notifyDataSetChanged.
     */
    private val timeRows = HashMap<BPDayWhen, RightDetailRow>()

    /**
     * Lazy, so requireContext runs at first use in saveTime or clearTime, after the fragment is
     * attached, and not during construction.
     */
    private val eventLogger: MyEventLogger by lazy { MyEventLogger(requireContext().applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order of BPDayWhen.ALL becomes the list order, which is also the index that
        // onItemClick uses.
        for (valueWhen in BPDayWhen.ALL) {
            val row = RightDetailRow()
            row.text = valueWhen.getResourceString(AppContext.shared)
            row.listener = object : Row.Listener {
                override fun onSelect() {
                    onSelectTimeRow(valueWhen)
                }
            }
            timeRows[valueWhen] = row
            listAdapter.rows.add(row)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val listView = RecyclerView(requireContext())
        listView.setHasFixedSize(true)
        listView.addItemDecoration(SimpleDividerItemDecoration(requireContext()))
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.adapter = listAdapter
        listView.addOnItemTouchListener(object : OnItemClickListener(requireContext()) {
            override fun onItemClick(view: View, position: Int) {
                // Position indexes listAdapter.rows directly, so it matches the order the rows
                // were added in onCreate.
                listAdapter.rows[position].listener?.onSelect()
            }
        })

        // Runs on every view creation, so a rebuilt view shows the times stored now.
        updateTimeRows()
        return listView
    }

    private fun updateTimeRows() {
        val settings = RecordTimeNotification.loadSettings(requireContext())
        for (valueWhen in BPDayWhen.ALL) {
            val time = settings[valueWhen]
            // The non-null assertion holds because onCreate put a row in timeRows for each entry
            // of BPDayWhen.ALL. With "%d:%02d", 7:05 shows as "7:05" and 21:30 as "21:30".
            timeRows[valueWhen]!!.detailText =
                if (time != null) String.format("%d:%02d", time.hour, time.minute)
                else getString(R.string.settings_off)
        }
        listAdapter.notifyDataSetChanged()
    }

    private fun onSelectTimeRow(valueWhen: BPDayWhen) {
        // Read from preferences on each tap rather than from the row text, so the dialog and
        // picker start from the stored value.
        val time = RecordTimeNotification.loadSettings(requireContext())[valueWhen]
        if (time == null) {
            presentTimePicker(valueWhen, null)
            return
        }

        // The order of this array is what the click handler relies on: index 0 changes the time
        // and any other index clears it.
        val items = arrayOf(getString(R.string.settings_changeTime), getString(R.string.clear))
        AlertDialog.Builder(requireContext())
            .setTitle(valueWhen.getResourceString(AppContext.shared))
            .setItems(items) { _, i ->
                if (i == 0) {
                    presentTimePicker(valueWhen, time)
                } else {
                    clearTime(valueWhen)
                }
            }
            .show()
    }

    private fun presentTimePicker(valueWhen: BPDayWhen, time: ClockTime?) {
        // The cast requires the host to be SettingsActivity; under any other activity it throws
        // ClassCastException.
        val timePicker = (requireActivity() as SettingsActivity).timePicker
        timePicker.setTitle(valueWhen.getResourceString(AppContext.shared))
        // Cancel leaves the setting as it was.
        timePicker.present(time, true, { saveTime(valueWhen, it) }, null)
    }

    private fun saveTime(valueWhen: BPDayWhen, time: ClockTime) {
        val context = requireContext()
        // commit writes synchronously, so updateTimeRows at the end already reads the new value.
        // toInt gives the HHMM number, 7:05 becoming 705.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt(preferenceKey(valueWhen), time.toInt())
            .commit()
        AlarmReceiver.setupRecordTimeAlarm(context, valueWhen, time)
        eventLogger.logNotificationForRecordSettingWhen(valueWhen)
        updateTimeRows()

        // From Android 13 notifications need the user's permission; the reminder asks for it when
        // it is first set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            // Requested only after the time is stored and the alarm set, so the setting is kept
            // whether or not the user grants the permission.
            requireActivity().requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
    }

    private fun clearTime(valueWhen: BPDayWhen) {
        val context = requireContext()
        // The key is removed rather than overwritten, then the alarm is deleted and the rows are
        // reread.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove(preferenceKey(valueWhen))
            .commit()
        AlarmReceiver.deleteRecordTimeAlarm(context, valueWhen)
        eventLogger.logNotificationForResetRecordSettingWhen(valueWhen)
        updateTimeRows()
    }

    // The keys RecordTimeNotification.loadSettings reads: notification_time_morning and so on.
    private fun preferenceKey(valueWhen: BPDayWhen): String {
        return "notification_time_" + valueWhen.name.lowercase()
    }
}
