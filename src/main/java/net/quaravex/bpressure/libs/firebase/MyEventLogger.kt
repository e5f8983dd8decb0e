/*
 * Declares one method per app event (a record-time notification being set or reset for a
 * BPDayWhen, the app becoming active, plainly or from a time notification, printing, and saving a
 * day record). The companion object holds string constants that name those events.
 */
package net.quaravex.bpressure.libs.firebase

import android.content.Context
import net.quaravex.bpressure.libs.core.BPDayWhen

class MyEventLogger(context: Context) {
  fun logNotificationForRecordSettingWhen(valueWhen: BPDayWhen) {
  }

  fun logNotificationForResetRecordSettingWhen(valueWhen: BPDayWhen) {
  }

  fun logAppBecomeActive() {
  }

  fun logAppBecomeActiveFromTimeNotification() {
  }

  fun logPrint() {
  }

  fun logSaveDayRecord() {
  }

  /**
   * These are compile-time constants, so they can be used wherever Kotlin requires a constant
   * expression.
   */
  companion object {
    const val EventNotificationForRecordSetting = "NotificationForRecordSetting"
    const val EventNotificationForResetRecordSetting = "EventNotificationForResetRecordSetting"
    const val EventAppBecomeActive = "AppBecomeActive"
    const val EventAppBecomeActiveFromTimeNotification = "AppBecomeActiveFromTimeNotification"

    const val EventPrint = "Print"
    const val EventSaveDayRecord = "SaveDayRecord"
  }
}
