/*
 * Reads columns of the cursor's current row by name and returns a caller-supplied fallback when
 * the stored value is SQL NULL. Each getter looks the column index up by name again on every call.
 * Dates are kept as epoch milliseconds in an integer column. The Optional variants check for NULL
 * themselves and then delegate to the plain getter, so their fallback can default to null instead
 * of a zero value.
 */
package net.quaravex.sttoolbox.database

import android.database.Cursor
import java.util.Date

class CursorUtils(val cursor: Cursor) {

    fun getInt(columnName: String, fallback: Int = 0): Int =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else cursor.getInt(cursor.getColumnIndex(columnName))

    fun getLong(columnName: String, fallback: Long = 0L): Long =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else cursor.getLong(cursor.getColumnIndex(columnName))

    fun getFloat(columnName: String, fallback: Float = 0f): Float =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else cursor.getFloat(cursor.getColumnIndex(columnName))

    fun getDouble(columnName: String, fallback: Double = 0.0): Double =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else cursor.getDouble(cursor.getColumnIndex(columnName))

    /**
     * A NULL column gives the empty string unless another fallback is passed.
     */
    fun getString(columnName: String, fallback: String = ""): String =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else cursor.getString(cursor.getColumnIndex(columnName))

    /**
     * The default Date() is built at call time, so a NULL column yields the moment of the call.
     */
    fun getDate(columnName: String, fallback: Date = Date()): Date =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else Date(cursor.getLong(cursor.getColumnIndex(columnName)))

    /**
     * Non-NULL values go through getInt, whose own fallback then never applies.
     */
    fun getOptionalInt(columnName: String, fallback: Int? = null): Int? =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else getInt(columnName)

    fun getOptionalLong(columnName: String, fallback: Long? = null): Long? =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else getLong(columnName)

    fun getOptionalFloat(columnName: String, fallback: Float? = null): Float? =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else getFloat(columnName)

    fun getOptionalDouble(columnName: String, fallback: Double? = null): Double? =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else getDouble(columnName)

    fun getOptionalDate(columnName: String, fallback: Date? = null): Date? =
            if (cursor.isNull(cursor.getColumnIndex(columnName))) fallback
            else getDate(columnName)
}
