/*
 * Holds three optional integer readings, high, low and pulse. Callers read, write or label any one
 * of them by a BPValueTypes value, so they can loop over types instead of naming fields. It is
 * Serializable so that a serialized DayRecord, which holds three of these, can carry it.
 */
package net.quaravex.bpressure.libs.model

import android.content.Context
import java.io.Serializable
import net.quaravex.bpressure.AppContext
import net.quaravex.bpressure.R
import net.quaravex.bpressure.libs.core.BPValueTypes

class BPValues : Serializable {
  var high: Int? = null
  var low: Int? = null
  var pulse: Int? = null

  /**
   * This is true only when all three fields are null, so a stored 0 counts as a value.
   */
  fun isEmpty(): Boolean {
    return high == null && low == null && pulse == null
  }

  /**
   * A type outside the three handled ones is silently ignored here, while valueForType and
   * localizedStringForType throw for it.
   */
  fun setValue(value: Int?, type: BPValueTypes) {
    if (type == BPValueTypes.HIGH) {
      high = value
    } else if (type == BPValueTypes.LOW) {
      low = value
    } else if (type == BPValueTypes.PULSE) {
      pulse = value
    }
  }

  fun valueForType(type: BPValueTypes): Int? {
    if (type == BPValueTypes.HIGH) {
      return high
    } else if (type == BPValueTypes.LOW) {
      return low
    } else if (type == BPValueTypes.PULSE) {
      return pulse
    } else {
      throw RuntimeException("Unsupported type.")
    }
  }

  fun localizedStringForType(type: BPValueTypes): String {
    // The label comes from the shared application context, so callers need not pass a Context.
    val context: Context = AppContext.shared
    return if (type == BPValueTypes.HIGH) {
      context.getString(R.string.bPHigh)
    } else if (type == BPValueTypes.LOW) {
      context.getString(R.string.bPLow)
    } else if (type == BPValueTypes.PULSE) {
      context.getString(R.string.pulse)
    } else {
      throw RuntimeException("Unsupported type.")
    }
  }

}
