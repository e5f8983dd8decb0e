/*
 * Schedules and handles daily record-time reminder alarms, one slot per BPDayWhen. initAlarm reads
 * the saved times through RecordTimeNotification.loadSettings, arming each configured slot and
 * cancelling each one without a time. It runs again after boot, because Android clears alarms on
 * reboot. Each alarm fires once: onReceive shows the notification and then re-arms the same slot,
 * so the daily chain continues only through this receiver. Setup and deletion must build matching
 * PendingIntents (the same action, the slot name as category, and request code 1000 plus the slot
 * ordinal).
 */
package net.quaravex.bpressure.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import java.util.Calendar
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.sttoolbox.core.ClockTime
import net.quaravex.sttoolbox.core.STLog

class AlarmReceiver : BroadcastReceiver() {
  /**
   * The looper is used only as the tag for log calls.
   */
  private val looper: Looper = Looper.getMainLooper()

  companion object {
    const val ACTION_RECORD_TIME_NOTIFICATION_ALARM =
        "net.quaravex.bpressure.recordTimeNotificationAlarm"
    // The slot's request code is this base plus its ordinal, so ordinal 2 gives 1002.
    const val ALARM_PENDING_INTENT_START_REQUEST_CODE = 1000
    const val ALARM_KEY_WHEN = "when"
    const val ALARM_KEY_TIME = "time"

    fun initAlarm(context: Context) {
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

      val settings = RecordTimeNotification.loadSettings(context)

      // Every slot is visited, so removing a saved time also cancels that slot's earlier alarm.
      for (valueWhen in BPDayWhen.ALL) {
        if (settings.containsKey(valueWhen)) {
          val time = settings[valueWhen]
          // containsKey has just confirmed the key, so the lookup returns a non-null time.
          setupRecordTimeAlarm(context, alarmManager, valueWhen, time!!)
        } else {
          deleteRecordTimeAlarm(context, alarmManager, valueWhen)
        }
      }
    }

    fun setupRecordTimeAlarm(context: Context, alarmManager: AlarmManager, valueWhen: BPDayWhen,
        time: ClockTime) {
      val calendar = Calendar.getInstance()
      calendar.time = time.toFutureNearlyDate()
      STLog.d(this, "Notification Setting ${valueWhen.name} ${calendar.time}")
      val intent = Intent(context, AlarmReceiver::class.java)
      intent.action = ACTION_RECORD_TIME_NOTIFICATION_ALARM
      // A category takes part in Intent matching, which keeps the three slots' PendingIntents
      // apart and lets deleteRecordTimeAlarm rebuild the same one.
      intent.addCategory(valueWhen.name)
      intent.putExtra(ALARM_KEY_WHEN, valueWhen.name)
      // Both the slot and the time travel in extras, so onReceive can re-arm the alarm without
      // reloading the settings.
      intent.putExtra(ALARM_KEY_TIME, time.toInt())
      // FLAG_UPDATE_CURRENT swaps the extras of an existing matching PendingIntent, so a changed
      // time replaces the old one.
      val pendingIntent = PendingIntent.getBroadcast(context,
          ALARM_PENDING_INTENT_START_REQUEST_CODE + valueWhen.ordinal, intent,
          PendingIntent.FLAG_UPDATE_CURRENT or
              PendingIntent.FLAG_IMMUTABLE)
      // This is a one-shot exact alarm that may fire in Doze, and RTC_WAKEUP wakes the device for it.
      // onReceive re-arms it after each firing.
      alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
          calendar.timeInMillis, pendingIntent)
    }

    fun deleteRecordTimeAlarm(context: Context, alarmManager: AlarmManager, valueWhen: BPDayWhen) {
      val intent = Intent(context, AlarmReceiver::class.java)
      intent.action = ACTION_RECORD_TIME_NOTIFICATION_ALARM
      intent.addCategory(valueWhen.name)
      // Extras do not affect matching, so this intent without extras still finds the alarm armed
      // by setupRecordTimeAlarm.
      val pendingIntent = PendingIntent.getBroadcast(context,
          ALARM_PENDING_INTENT_START_REQUEST_CODE + valueWhen.ordinal, intent,
          PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
      alarmManager.cancel(pendingIntent)
    }

    fun setupRecordTimeAlarm(context: Context, valueWhen: BPDayWhen, time: ClockTime) {
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      setupRecordTimeAlarm(context, alarmManager, valueWhen, time)
    }

    fun deleteRecordTimeAlarm(context: Context, valueWhen: BPDayWhen) {
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      deleteRecordTimeAlarm(context, alarmManager, valueWhen)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    STLog.d(looper, "AlarmReceiver#onReceive action:${intent.action}")
    when (intent.action) {
      // Setup system
      Intent.ACTION_BOOT_COMPLETED -> {
        initAlarm(context)
      }
      // Notification trigger
      ACTION_RECORD_TIME_NOTIFICATION_ALARM -> {
        // The value -1 is only the default for a missing extra.
        val time = intent.getIntExtra(ALARM_KEY_TIME, -1)
        // BPDayWhen.valueOf throws for a name that matches no constant.
        val valueWhen = intent.getStringExtra(ALARM_KEY_WHEN)?.let { BPDayWhen.valueOf(it) }

        if (valueWhen == null) {
          STLog.e(looper, "valueWhen is not found")
          return
        }

        RecordTimeNotification.showNotification(context, valueWhen)
        // The next alarm reuses the time carried in the intent, not the one in current settings.
        setupRecordTimeAlarm(context, valueWhen, ClockTime.parseInt(time))
      }
    }
  }
}
