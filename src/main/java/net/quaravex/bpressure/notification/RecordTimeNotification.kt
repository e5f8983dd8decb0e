/*
 * Builds and posts the reminder notification for one time slot, and reads the saved reminder
 * times. createNotificationChannel registers the channel that showNotification posts to; from
 * Android 8 on, a post to an unregistered channel is not shown, so registration must come first.
 * Tapping the notification opens DayRecordEditorActivity for a new YearMonthDay() and the slot,
 * with NavigationActivity beneath it. loadSettings turns three preference ints into the map
 * AlarmReceiver uses to arm or cancel each slot.
 */
package net.quaravex.bpressure.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordEditorActivity
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.sttoolbox.core.ClockTime
import net.quaravex.sttoolbox.core.YearMonthDay

class RecordTimeNotification {
  companion object {
    const val NOTIFICATION_CHANNEL_ID = "bpressure_channel"

    /**
     * Creating a channel whose id already exists does not make a second channel, so repeat calls
     * are harmless.
     */
    fun createNotificationChannel(context: Context) {
      val name = context.getString(R.string.notificationSettings)
      val notificationManager = context.getSystemService(
          Context.NOTIFICATION_SERVICE) as NotificationManager
      val channel =
          NotificationChannel(NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
          .apply {
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            enableLights(true)
            enableVibration(true)
          }
      notificationManager.createNotificationChannel(channel)
    }

    fun showNotification(context: Context, valueWhen: BPDayWhen) {
      val builder = NotificationCompat.
          Builder(context, NOTIFICATION_CHANNEL_ID)
          .setSmallIcon(R.drawable.app_icon)
          .setPriority(NotificationCompat.PRIORITY_DEFAULT)
          .setContentTitle(context.getString(R.string.appLongName))
          .setContentText(context.getString(R.string.message_RecordNotification))
          .setAutoCancel(true)
          .setDefaults(NotificationCompat.DEFAULT_ALL)
          .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

      val intent = Intent(context, NavigationActivity::class.java)

      val editorIntent = DayRecordEditorActivity.createIntent(context,
          YearMonthDay(), valueWhen)

      //populate the task stack with other activities
      val stackBuilder = TaskStackBuilder.create(context)
      // The order matters: NavigationActivity sits below the editor, so Back from the editor
      // returns there.
      stackBuilder.addNextIntent(intent)
      stackBuilder.addNextIntent(editorIntent)

      // A request code per slot keeps each slot's PendingIntent apart, so its editor intent and
      // slot do not overwrite another slot's.
      val pendingIntent = stackBuilder.getPendingIntent(
          valueWhen.notificationId(),
          PendingIntent.FLAG_UPDATE_CURRENT or
              PendingIntent.FLAG_IMMUTABLE
      )
      val notification = builder
          .setContentIntent(pendingIntent)
          .build()
      val notificationManager = context.getSystemService(
          Context.NOTIFICATION_SERVICE) as NotificationManager
      // Each slot uses a fixed id, so a later reminder for the same slot replaces the earlier one
      // instead of stacking.
      notificationManager.notify(valueWhen.notificationId(), notification)
    }

    fun loadSettings(context: Context): Map<BPDayWhen, ClockTime> {
      val preferences = PreferenceManager.getDefaultSharedPreferences(context)
      val result = hashMapOf<BPDayWhen, ClockTime>()

      // Here -1 marks a slot with no stored time; the slot is then left out of the map, and
      // initAlarm cancels its alarm.
      val morningTime =
          preferences.getInt("notification_time_morning", -1)
      if (morningTime != -1) {
        result[BPDayWhen.MORNING] = ClockTime.parseInt(morningTime)
      }

      val daytimeTime =
          preferences.getInt("notification_time_daytime", -1)
      if (daytimeTime != -1) {
        result[BPDayWhen.DAYTIME] = ClockTime.parseInt(daytimeTime)
      }

      val nightTime =
          preferences.getInt("notification_time_night", -1)
      if (nightTime != -1) {
        result[BPDayWhen.NIGHT] = ClockTime.parseInt(nightTime)
      }
      return result
    }
  }
}
