/*
 * Checks the reminder alarms. In the first test, morning and night alarms are armed and each one
 * is fired by hand: the alarm is cancelled and its intent is handed to the receiver. The test then
 * checks each slot's notification, the activities its tap opens, and that both alarms were armed
 * again at the same times. In the second test, a boot broadcast has to leave alarms for exactly
 * the times in preferences, cancelling one no longer stored.
 */
package net.quaravex.bpressure.notification

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordEditorActivity
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.sttoolbox.core.ClockTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val alarmManager = context.getSystemService(AlarmManager::class.java)
    private val notificationManager = context.getSystemService(NotificationManager::class.java)

    /** The scheduled alarms as slot name to HHMM, read from the intents they will broadcast. */
    private fun scheduled(): Map<String?, Int> = shadowOf(alarmManager).scheduledAlarms
        .map { shadowOf(it.operation).savedIntent }
        .associate { it.getStringExtra("when") to it.getIntExtra("time", -1) }

    @Test
    fun alarmPostsItsSlotsNotificationThatOpensTheEditorAndReArms() {
        AlarmReceiver.setupRecordTimeAlarm(context, BPDayWhen.MORNING, ClockTime(7, 30))
        AlarmReceiver.setupRecordTimeAlarm(context, BPDayWhen.NIGHT, ClockTime(21, 0))
        // The list is copied first because cancel removes entries from the scheduled alarms while
        // the loop runs.
        for (alarm in shadowOf(alarmManager).scheduledAlarms.toList()) {
            // A one-shot alarm is gone once it fires; its broadcast reaches the receiver.
            alarmManager.cancel(alarm.operation)
            AlarmReceiver().onReceive(context, shadowOf(alarm.operation).savedIntent)
        }

        for (slot in listOf(BPDayWhen.MORNING, BPDayWhen.NIGHT)) {
            // Each slot posts under its own notification id. Tapping it opens NavigationActivity
            // at the bottom of the stack and, on top, the editor set to that slot.
            val notification = shadowOf(notificationManager).getNotification(slot.notificationId())
            assertEquals(RecordTimeNotification.NOTIFICATION_CHANNEL_ID, notification.channelId)
            val stack = shadowOf(notification.contentIntent).savedIntents
            assertEquals(NavigationActivity::class.java.name, stack.first().component!!.className)
            assertEquals(DayRecordEditorActivity::class.java.name, stack.last().component!!.className)
            assertEquals(slot.name, stack.last().getStringExtra("InitialEditBPValueWhen"))
        }
        // Two notifications, and the receiver re-armed both alarms at their original times.
        assertEquals(2, shadowOf(notificationManager).size())
        assertEquals(mapOf("MORNING" to 730, "NIGHT" to 2100), scheduled())
    }

    @Test
    fun bootArmsEveryStoredTimeAndCancelsTheRest() {
        // DAYTIME's alarm is left over from a time that is no longer stored.
        AlarmReceiver.setupRecordTimeAlarm(context, BPDayWhen.DAYTIME, ClockTime(12, 0))
        // commit writes synchronously, so the times are stored before the boot broadcast is sent.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt("notification_time_morning", 730).putInt("notification_time_night", 2100).commit()

        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Idling delivers the broadcast. Morning and night come from preferences, and the daytime
        // alarm must be gone.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(mapOf("MORNING" to 730, "NIGHT" to 2100), scheduled())
    }
}
