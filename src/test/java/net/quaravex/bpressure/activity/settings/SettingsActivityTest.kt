/*
 * Opens the settings screen through the Other tab and drives the morning reminder row: setting a
 * time with the time picker, changing it from the row's dialog, then clearing it. After each step
 * the test checks the stored HHMM preference and the single alarm scheduled for it. The activity,
 * alarm list and picker are getters, so they read the current state at each use.
 */
package net.quaravex.bpressure.activity.settings

import android.app.AlarmManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import java.util.Calendar
import net.quaravex.bpressure.AppUser
import net.quaravex.bpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * The app is started and navigated to settings when the instance is built, so each test starts
     * on SettingsActivity.
     */
    private val user = AppUser().start().apply { tap(R.id.other); tap(R.id.settingsRow) }
    private val activity get() = user.top
    /**
     * Read once, from the activity shown when the instance is built.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    private val alarms get() = shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private val picker get() = activity.findViewById<TimePicker>(R.id.st_timePicker)

    /**
     * Runs the main looper and moves its clock on by a second, so short delayed posts run too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun tapMorningRow() = user.tap("Morning")

    private fun pickAndDone(hour: Int, minute: Int) {
        picker.hour = hour
        picker.minute = minute
        activity.findViewById<View>(R.id.doneButton).performClick()
        idle()
    }

    private fun chooseInDialog(item: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks the dialog's list item by index; this test uses 0 to change the time and 1 to
        // clear it.
        dialog.listView.performItemClick(null, item, item.toLong())
        idle()
    }

    /**
     * Fails unless exactly one alarm is scheduled. The alarm's broadcast must carry the slot and
     * time, and the trigger time must match in local time and lie ahead. For 21:45: hour 21 × 100
     * + minute 45 = 2145.
     */
    private fun assertMorningAlarm(time: Int) {
        val alarm = alarms.single()
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals("MORNING", intent.getStringExtra("when"))
        assertEquals(time, intent.getIntExtra("time", -1))
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(time, at[Calendar.HOUR_OF_DAY] * 100 + at[Calendar.MINUTE])
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
    }

    @Test
    fun setChangeAndClearTheMorningReminder() {
        assertTrue(activity is SettingsActivity)
        tapMorningRow()
        pickAndDone(7, 30)
        assertEquals(730, prefs.getInt("notification_time_morning", -1))
        assertMorningAlarm(730)

        // A set row offers Change time, which opens the picker at the stored time.
        tapMorningRow()
        chooseInDialog(0)
        assertEquals(7 to 30, picker.hour to picker.minute)
        pickAndDone(21, 45)
        assertEquals(2145, prefs.getInt("notification_time_morning", -1))
        assertMorningAlarm(2145)

        tapMorningRow()
        chooseInDialog(1)
        assertFalse(prefs.contains("notification_time_morning"))
        assertTrue(alarms.isEmpty())
    }
}
