/*
 * Turns nullable readings into text. In the display forms null becomes the "---" placeholder, and
 * in the input forms it becomes "" so an edit field starts blank. Weight goes through
 * NumberFormatUtils.doubleFormat with 2. The object also supplies the drawable ids for the three
 * time-of-day icons.
 */
package net.quaravex.bpressure.libs.utils

import net.quaravex.bpressure.R
import net.quaravex.sttoolbox.core.NumberFormatUtils

object BPHelper {
  fun bpValueDisplayString(value: Int?): String {
    return if (value != null) {
      value.toString()
    } else {
      "---"
    }
  }

  fun bpValueInputString(value: Int?): String {
    return if (value != null) {
      value.toString()
    } else {
      ""
    }
  }

  /**
   * A non-null weight is delegated to formatWeight, so display and input show the same number.
   */
  fun weightValueDisplayString(value: Double?): String {
    return if (value != null) {
      formatWeight(value)
    } else {
      "---"
    }
  }

  fun formatWeight(value: Double?): String {
    return if (value != null) {
      NumberFormatUtils.doubleFormat(value, 2)
    } else {
      ""
    }
  }

  fun getMorningIconResID(): Int {
    return R.drawable.morning
  }

  fun getDaytimeIconResID(): Int {
    return R.drawable.daytime
  }

  fun getNightIconResID(): Int {
    return R.drawable.night
  }
}
