/*
 * Formats dates in the default time zone, either with locale-specific patterns looked up from
 * skeletons or with a fixed numeric pattern. Each call creates its own SimpleDateFormat, so no
 * formatter instance is shared between threads.
 */
package net.quaravex.sttoolbox.core

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatUtils {
    companion object {

        /**
         * Formats with the locale's best pattern for the skeleton, e.g. "MMMd" gives "Jan 5" in
         * English and "1月5日" in Japanese.
         */
        private fun localizedFormat(date: Date, skeleton: String, locale: Locale): String {
            // The skeleton sets only which fields appear; the locale picks their order, separators
            // and wording.
            val pattern = DateFormat.getBestDateTimePattern(locale, skeleton)
            return SimpleDateFormat(pattern, locale).format(date)
        }

        fun localizedFormatForMonthDay(date: Date, locale: Locale = Locale.getDefault()): String {
            return localizedFormat(date, "MMMd", locale)
        }

        fun localizedFormatForYear(date: Date, locale: Locale = Locale.getDefault()): String {
            return localizedFormat(date, "y", locale)
        }

        fun localizedFormatForYearMonth(date: Date, locale: Locale = Locale.getDefault()): String {
            return localizedFormat(date, "yMMM", locale)
        }

        fun localizedFormatForYearMonthDay(date: Date, locale: Locale = Locale.getDefault()): String {
            return localizedFormat(date, "yMMMd", locale)
        }

        /**
         * Digits only, yyyyMMddHHmmss, always in ASCII digits: e.g. "20240105093000".
         */
        fun toYMDHMSOnlyNumber(date: Date): String {
            // Locale.US also keeps the Gregorian year, which a default locale with another
            // calendar could change. The time zone is still the default one.
            return SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date)
        }
    }
}
