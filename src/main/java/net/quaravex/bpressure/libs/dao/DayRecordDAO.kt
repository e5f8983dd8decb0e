/*
 * Maps DayRecord objects to and from rows of the day_records table, whose schema OpenHelper
 * creates. Reads run a query, turn each row into a DayRecord through recordFromCursor and
 * bpValuesFromCursor, and close the cursor in a finally block. Most reads sort by ascending
 * record_ymd, so the offsets returned by offsetOfId and offsetOfRecordYMD line up with the pages
 * from readRecordsWithOffsetRange. saveRecord inserts or updates depending on whether the record
 * already has an id. The contiguous-day count walks the current year's dates backwards from the
 * given day.
 */
package net.quaravex.bpressure.libs.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import java.util.Date

import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.bpressure.libs.model.BPValues
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.CursorUtils
import net.quaravex.sttoolbox.database.dao.BaseDAO

class DayRecordDAO(db: SQLiteDatabase) : BaseDAO(TABLE_NAME, db) {

    /**
     * TABLE_NAME has to match the table name in OpenHelper's CREATE TABLE statement.
     */
    companion object {
        private val DB_VERSION = 1;
        private val TABLE_NAME = "day_records"
    }

    fun countAll(): Int =
        DatabaseUtils.longForQuery(db, "SELECT COUNT(*) AS cnt FROM ${tableName}", null).toInt()

    fun readRecordsWithLimit(limit: Int): List<DayRecord> {
        val sql = "SELECT * FROM $tableName ORDER BY record_ymd LIMIT $limit"
        val records = ArrayList<DayRecord>()
        db.rawQuery(sql, null).apply {
            try {
                while (moveToNext()) {
                    // If reading fails partway, the stack trace is printed and the rows read so
                    // far are returned.
                    records.add(recordFromCursor(this))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                close()
            }
        }

        return records
    }

    fun readRecordsGreaterThanRecordYMD(recordYMD: YearMonthDay, limit: Int): List<DayRecord> {
        val res = db.query(
            TABLE_NAME,
            null,
            "record_ymd > ?",
            arrayOf(recordYMD.intValue.toString()),
            null,
            null,
            "record_ymd",
            limit.toString()
        )
        val records = ArrayList<DayRecord>()
        try {
            while (res.moveToNext()) {
                records.add(recordFromCursor(res))
            }
        } finally {
            res.close()
        }
        return records
    }

    /**
     * Both bounds are inclusive, unlike readRecordsWithStartRecordDate, which leaves out its end
     * date.
     */
    fun readRecordsWithFromYMD(fromYMD: YearMonthDay, toYMD: YearMonthDay): List<DayRecord> {
        val res = db.query(
            TABLE_NAME,
            null,
            "record_ymd >= ? AND record_ymd <= ?",
            arrayOf(fromYMD.intValue.toString(), toYMD.intValue.toString()),
            null,
            null,
            "record_ymd"
        )
        val records = ArrayList<DayRecord>()
        try {
            while (res.moveToNext()) {
                records.add(recordFromCursor(res))
            }
        } finally {
            res.close()
        }
        return records
    }

    fun deleteAllRecords() {
        db.delete(TABLE_NAME, null, null)
    }

    fun findRecordByID(id: Long): DayRecord? {
        val res = db.query(
            TABLE_NAME,
            null,
            "id = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        // The loop returns on the first row, and finally still closes the cursor before that
        // return completes; no row gives null.
        try {
            while (res.moveToNext()) {
                return recordFromCursor(res)
            }
        } finally {
            res.close()
        }
        return null
    }

    fun findRecordByRecordYMD(ymd: YearMonthDay): DayRecord? {

        val res = db.query(
            TABLE_NAME,
            null,
            "record_ymd = ?",
            arrayOf(ymd.intValue.toString()),
            null,
            null,
            null,
            null
        )
        try {
            while (res.moveToNext()) {
                return recordFromCursor(res)
            }
        } finally {
            res.close()
        }
        return null
    }

    fun readRecordsWithOffsetRange(offset: Int, limit: Int): List<DayRecord> {
        // Paging is by position in record_ymd order. For example, offset 20 with limit 10 returns
        // rows 21 to 30 of that order.
        val sql = "SELECT * FROM $TABLE_NAME ORDER BY record_ymd LIMIT $limit OFFSET $offset"
        val res = db.rawQuery(sql, null)
        val records = ArrayList<DayRecord>()
        try {
            while (res.moveToNext()) {
                records.add(recordFromCursor(res))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            res.close()
        }
        return records
    }

    fun offsetOfId(id: Long): Int? {
        // The result is the number of rows with a strictly earlier record_ymd, which is the
        // record's zero-based position in record_ymd order. Rows that share its record_ymd are not
        // counted. An unknown id gives null.
        val rec = findRecordByID(id) ?: return null
        val sql = "SELECT COUNT(*) cnt FROM $TABLE_NAME WHERE record_ymd < ${rec.recordYMD.intValue}"
        return (DatabaseUtils.longForQuery(db, sql, null)).toInt()
    }

    fun offsetOfRecordYMD(recordYMD: YearMonthDay): Int? {
        // If 3 rows have record_ymd at or before the given date, the result is 2, the zero-based
        // position of the last of them. If no row qualifies, the result is null.
        val sql = "SELECT COUNT(*) cnt FROM $TABLE_NAME WHERE record_ymd <= ${recordYMD.intValue}"
        val offset = DatabaseUtils.longForQuery(db, sql, null).toInt()
        return if (offset == 0) {
            null
        } else {
            offset - 1
        }
    }

    fun saveRecord(record: DayRecord): Boolean {
        // A null id means the record has never been stored. On insert, the row id is written back
        // into record.id, so a second save of the same object becomes an update.
        val isInsert = record.id == null
        val values = ContentValues()
        // user_id is always written as 1.
        values.put("user_id", 1)
        putBPValues(record.bpValuesWhen(BPDayWhen.MORNING), values, "morning")
        putBPValues(record.bpValuesWhen(BPDayWhen.DAYTIME), values, "daytime")
        putBPValues(record.bpValuesWhen(BPDayWhen.NIGHT), values, "night")
        values.put("weight", record.weight)
        values.put("memo", record.memo)
        values.put("record_ymd", record.recordYMD.intValue)
        val currentDate = Date()

        if (isInsert) {
            values.put("created_at", currentDate.time)
            values.put("updated_at", currentDate.time)
            // insertOrThrow raises an SQLException on failure instead of returning -1.
            val rowID = db.insertOrThrow(TABLE_NAME, null, values)
            if (rowID <= 0) {
                return false
            }
            record.id = rowID
        } else {
            // created_at is not put here, so an update keeps the stored creation time.
            values.put("updated_at", currentDate.time)
            db.update(TABLE_NAME, values, "id = ?", arrayOf(record.id.toString()))
        }
        return true
    }

    fun readRecordsWithStartRecordDate(
        startRecordDate: YearMonthDay,
        endRecordDate: YearMonthDay
    ): List<DayRecord> {
        // The start is inclusive and the end exclusive. For example, passing the first day of two
        // consecutive months returns exactly the first month's records.
        val res = db.query(
            TABLE_NAME,
            null,
            "record_ymd >= ? AND record_ymd < ?",
            arrayOf(startRecordDate.intValue.toString(), endRecordDate.intValue.toString()),
            null,
            null,
            "record_ymd",
            null
        )
        val records = ArrayList<DayRecord>()

        try {
            while (res.moveToNext()) {
                records.add(recordFromCursor(res))
            }
        } finally {
            res.close()
        }

        return records
    }

    fun deleteRecord(record: DayRecord) {
        // The record must have been saved, or the !! throws a NullPointerException.
        deleteById(record.id!!)
    }

    fun getRecordDayCountInYear(year: Int): Int {
        val startYMD = YearMonthDay.fromYearMonthDay(year, 1, 1)
        val endYMD = YearMonthDay.fromYearMonthDay(year, 12, 31)

        val sql =
            "SELECT COUNT(*) cnt FROM $TABLE_NAME WHERE record_ymd >= ? AND record_ymd <= ?"

        // This counts rows, not distinct dates, between the first and last day of the year, both
        // inclusive.
        return DatabaseUtils.longForQuery(
            db,
            sql,
            arrayOf(startYMD.intValue.toString(), endYMD.intValue.toString())
        ).toInt()
    }

    fun getContiguousRecordDayCountInYear(currentDate: Date): Int {
        val yearStart = CalendarUtils.getFirstDayOfYear(currentDate)
        val startYMD = YearMonthDay(yearStart)
        val endYMD = YearMonthDay(currentDate)
        // Only record_ymd is selected and sorted newest first. The range starts at the first day
        // of the year, so a streak never reaches back into the previous year.
        val res = db.query(
            TABLE_NAME,
            arrayOf("record_ymd"),
            "record_ymd >= ? AND record_ymd <= ?",
            arrayOf(startYMD.intValue.toString(), endYMD.intValue.toString()),
            null,
            null,
            "record_ymd DESC",
            null
        )
        val ymds = arrayListOf<YearMonthDay>()
        while (res.moveToNext()) {
            val ymd = YearMonthDay.fromIntValue(res.getInt(0))
            ymds.add(ymd)
        }
        res.close()
        if (ymds.size == 0) return 0
        // The streak must include the given day itself; without a row for that day the count is 0.
        if (!ymds.first().isEqualToYearMonthDay(endYMD)) return 0

        var count = 1
        var prev = ymds.first()
        // Each date must be exactly one day before the previous one. For example, rows for the
        // given day, the day before, and three days before give a count of 2.
        for (ymd in ymds.subList(1, ymds.size)) {
            if (!ymd.isEqualToYearMonthDay(prev.addedDay(-1))) {
                break
            }
            prev = ymd
            count += 1
        }
        return count
    }

    /**
     * The column names are built as prefix_bp_high, prefix_bp_low and prefix_pulse, matching the
     * morning, daytime and night columns in the schema.
     */
    private fun putBPValues(bpValues: BPValues, values: ContentValues, prefix: String) {
        values.put("${prefix}_bp_high", bpValues.high)
        values.put("${prefix}_bp_low", bpValues.low)
        values.put("${prefix}_pulse", bpValues.pulse)
    }

    /**
     * This needs every column, so it is only used with SELECT * queries or a null projection.
     */
    private fun recordFromCursor(cursor: Cursor): DayRecord {
        val cu = CursorUtils(cursor)
        val id = cu.getLong("id")
        val recordYMD = YearMonthDay.fromIntValue(cu.getInt("record_ymd"))
        val record = DayRecord(recordYMD)
        record.id = id
        record.morningBPValues = bpValuesFromCursor(cu, "morning")
        record.daytimeBPValues = bpValuesFromCursor(cu, "daytime")
        record.nightBPValues = bpValuesFromCursor(cu, "night")
        record.weight = cu.getOptionalDouble("weight")
        record.memo = cu.getString("memo")
        record.createdAt = cu.getDate("created_at")
        record.updatedAt = cu.getDate("updated_at")

        return record
    }

    private fun bpValuesFromCursor(cursorUtils: CursorUtils, prefix: String): BPValues {
        val values = BPValues()
        values.high = cursorUtils.getOptionalInt("${prefix}_bp_high")
        values.low = cursorUtils.getOptionalInt("${prefix}_bp_low")
        values.pulse = cursorUtils.getOptionalInt("${prefix}_pulse")
        return values
    }

}
