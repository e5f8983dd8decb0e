/*
 * Models one calendar day's entry, fixed to a recordYMD. It holds three BPValues sets (morning,
 * daytime and night), an optional weight and a memo. It satisfies STDayRecord through id and
 * recordYMD. bpValuesWhen and setBPValue route a BPDayWhen to the matching BPValues, so callers
 * can work with a time slot without naming fields.
 */
package net.quaravex.bpressure.libs.model

import java.io.Serializable
import java.util.Date
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.bpressure.libs.core.BPValueTypes
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.dayrecord.STDayRecord

class DayRecord : Serializable, STDayRecord {
  override var id: Long? = null

  var createdAt: Date? = null
  var updatedAt: Date? = null

  var morningBPValues = BPValues()
  var daytimeBPValues = BPValues()
  var nightBPValues = BPValues()
  var weight: Double? = null

  var memo = ""

  /**
   * Each constructor assigns this val, so a record can never move to another day after it is
   * created.
   */
  override val recordYMD: YearMonthDay

  constructor(recordYMD: YearMonthDay) {
    this.recordYMD = recordYMD
  }

  /**
   * Copies references, not contents: the copy shares the three BPValues objects with base, so a
   * reading edited through either record shows in both.
   */
  constructor(base: DayRecord) {
    id = base.id

    createdAt = base.createdAt
    updatedAt = base.updatedAt

    morningBPValues = base.morningBPValues
    daytimeBPValues = base.daytimeBPValues
    nightBPValues = base.nightBPValues

    weight = base.weight

    memo = base.memo

    recordYMD = base.recordYMD
  }

  /**
   * A record counts as empty only when all readings are null, weight is null and memo is "". The
   * id and the timestamps are ignored.
   */
  fun isEmpty(): Boolean {
    return morningBPValues.isEmpty() && daytimeBPValues.isEmpty() && nightBPValues.isEmpty()
        && weight == null
        && memo.isEmpty()
  }

  fun bpValuesWhen(valueWhen: BPDayWhen): BPValues {
    return if (valueWhen == BPDayWhen.MORNING) {
      morningBPValues
    } else if (valueWhen == BPDayWhen.DAYTIME) {
      daytimeBPValues
    } else if (valueWhen == BPDayWhen.NIGHT) {
      nightBPValues
    } else {
      throw RuntimeException("Unsupported type.")
    }
  }

  /**
   * For example, setBPValue(120, BPValueTypes.HIGH, BPDayWhen.MORNING) sets morningBPValues.high
   * to 120.
   */
  fun setBPValue(value: Int?, type: BPValueTypes, valueWhen: BPDayWhen) {
    if (valueWhen == BPDayWhen.MORNING) {
      morningBPValues.setValue(value, type)
    } else if (valueWhen == BPDayWhen.DAYTIME) {
      daytimeBPValues.setValue(value, type)
    } else if (valueWhen == BPDayWhen.NIGHT) {
      nightBPValues.setValue(value, type)
    } else {
      throw RuntimeException("Unsupported type.")
    }
  }

}
