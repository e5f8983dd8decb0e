/*
 * Before each test, the recorded print jobs are cleared and two records, for day 1 and day 2 of
 * the current month, are typed in through the day-record editor. Each test then opens
 * PrintActivity, either from the Other tab or through a direct intent, and drives its list with
 * touch events. printHTML taps the printer row and reads back the HTML handed to the WebView,
 * split into one string per sheet. The CSV test reads the shared file back through the app's
 * content provider.
 */
package net.quaravex.bpressure.activity.print

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.nio.charset.Charset
import java.util.Date
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordEditorActivity
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.libs.core.AppConfig
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.DateFormatUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Print and CSV export as a person runs them: records are typed into the day-record editor, the print screen is
 * opened and its rows are tapped. Robolectric's WebView renders nothing, so the test lets it report the page as
 * finished; its PrintManager has no print service, so a shadow records the job the app hands to PrintManager.print.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PrintActivityTest.RecordingPrintManager::class, PrintActivityTest.PrintingWebView::class])
class PrintActivityTest {

    /**
     * Replaces PrintManager.print: it records each job's name and adapter and gives back no
     * PrintJob.
     */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        /**
         * The list lives in a companion object, so it is not reset between tests; setUp clears it.
         */
        companion object { val jobs = ArrayList<Pair<String, PrintDocumentAdapter?>>() }

        @Implementation
        protected fun print(name: String, adapter: PrintDocumentAdapter?, attributes: PrintAttributes?): PrintJob? {
            jobs.add(name to adapter)
            return null
        }
    }

    /** Robolectric's WebView has no engine and hands out no print adapter: this one stands in for the engine's. */
    @Implements(WebView::class)
    class PrintingWebView : ShadowWebView() {
        /**
         * Both callbacks do nothing. The tests only check that the app passes a non-null adapter
         * to print.
         */
        @Implementation
        protected fun createPrintDocumentAdapter(name: String): PrintDocumentAdapter = object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, signal: CancellationSignal?,
                                  callback: LayoutResultCallback?, extras: Bundle?) {}
            override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor?,
                                 signal: CancellationSignal?, callback: WriteResultCallback?) {}
        }
    }

    private val app: Context = RuntimeEnvironment.getApplication()
    private val today = YearMonthDay()
    /**
     * Day 1 and day 2 of the current month hold the two records that setUp enters.
     */
    private val day1 = YearMonthDay(today.year, today.month, 1)
    private val day2 = YearMonthDay(today.year, today.month, 2)
    /**
     * The 15th of the same month a year earlier, used only by the divide-by-month test.
     */
    private val lastYear = YearMonthDay(today.year - 1, today.month, 15)

    @Before
    fun setUp() {
        // Cleared because the static job list would otherwise keep jobs from an earlier test.
        RecordingPrintManager.jobs.clear()
        // The key runs enter 123, 81 and 72 for the first record, and 134, 86 and 65 for the
        // second. These are the values the HTML and CSV assertions look for.
        save(day1, "1", "2", "3", "Next", "8", "1", "Next", "7", "2", "Done")
        save(day2, "1", "3", "4", "Next", "8", "6", "Next", "6", "5", "Done")
    }

    @Test
    fun printsRecordsOfCurrentMonthFromOtherTab() {
        // Goes through the Other tab's print row. open then asserts that the started intent
        // targets PrintActivity.
        val nav = Robolectric.buildActivity(NavigationActivity::class.java).setup().get()
        nav.findViewById<View>(R.id.other).performClick()
        idle()
        nav.findViewById<View>(R.id.printRow).performClick()
        val print = open(shadowOf(nav).nextStartedActivity)

        // The default range runs from the first to the last day of the current month, joined by a
        // wave dash (U+301C).
        val lastDay = CalendarUtils.getLastDayOfMonth(day1.toDate())
        assertEquals("${ymd(day1.toDate())} \u301c ${ymd(lastDay)}", 
            print.findViewById<TextView>(net.quaravex.sttoolbox.R.id.detailTextLabel).text.toString())
        // Both records fall in the current month, so the page holds a single sheet.
        val sheets = printHTML(print)
        assertEquals(1, sheets.size)
        // Each row is a date cell, a newline, then three value cells.
        assertTrue(sheets[0].contains("<td>${md(day1)}</td>\n<td>123</td><td>81</td><td>72</td>"))
        assertTrue(sheets[0].contains("<td>${md(day2)}</td>\n<td>134</td><td>86</td><td>65</td>"))
        val (job, adapter) = RecordingPrintManager.jobs.single()
        assertTrue(adapter != null)
        // The job is named after the app, followed by a date and a time to the minute.
        assertTrue(job.matches(Regex(
            Regex.escape(app.getString(R.string.app_name)) + " \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
    }

    @Test
    fun divideByMonthSplitsSheetsPerMonthOfEachYear() {
        // A third record, 140/90/80, in the same month last year.
        save(lastYear, "1", "4", "0", "Next", "9", "0", "Next", "8", "0", "Done")
        val print = open(Intent(app, PrintActivity::class.java))
        // The range starts on the first day of the same month last year; the end stays the end of this month.
        tapRow(print, app.getString(R.string.rangeOfMonths))
        // DatePicker months start at 0 while YearMonthDay months start at 1, hence the month - 1.
        // The first Done accepts this start date; the second accepts the end unchanged.
        print.findViewById<DatePicker>(net.quaravex.sttoolbox.R.id.st_datePicker).updateDate(today.year - 1, today.month - 1, 1)
        print.findViewById<View>(net.quaravex.sttoolbox.R.id.doneButton).performClick()
        idle()
        print.findViewById<View>(net.quaravex.sttoolbox.R.id.doneButton).performClick()
        idle()

        val checkbox = print.findViewById<CheckBox>(net.quaravex.sttoolbox.R.id.checkbox)
        // Ticking the box turns on one sheet per month. The setting is stored both in AppConfig
        // and in the shared preferences file named after the package.
        checkbox.performClick()
        assertTrue(AppConfig.shared.printConfig.enabledDividePageEachMonth)
        assertTrue(app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
            .getBoolean("printConfig.enabledDividePageEachMonth", false))
        val monthly = printHTML(print)
        // Last year's month gives a sheet with one row, and the current month a sheet with two
        // rows, in that order.
        assertEquals(listOf(1, 2), monthly.map { rows(it) })
        assertTrue(monthly[0].contains("<td>140</td><td>90</td><td>80</td>"))
        assertTrue(monthly[1].contains(DateFormatUtils.localizedFormatForYearMonth(day1.toDate())))

        checkbox.performClick()
        assertFalse(AppConfig.shared.printConfig.enabledDividePageEachMonth)
        // Unticked, all three rows fall on one sheet. Each printHTML call taps the printer row
        // once, so two jobs were recorded.
        assertEquals(listOf(3), printHTML(print).map { rows(it) })
        assertEquals(2, RecordingPrintManager.jobs.size)
    }

    @Test
    @Config(qualifiers = "ja")
    fun csvInEachEncodingIsSharedThroughFileProvider() {
        val print = open(Intent(app, PrintActivity::class.java))
        // Under the Japanese locale, each CSV row is tapped in turn, and the file it shares is
        // decoded with the matching charset.
        for ((label, charset) in listOf("CSV(UTF-8)" to Charsets.UTF_8, "CSV(Shift-JIS)" to Charset.forName("Shift_JIS"))) {
            tapRow(print, label)
            // The CSV row starts a chooser; the real ACTION_SEND intent is in its EXTRA_INTENT.
            val chooser = shadowOf(print).nextStartedActivity
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("text/csv", send.type)
            val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals("content", uri.scheme)
            assertEquals("net.quaravex.bpressure.fileprovider", uri.authority)
            // The URI's last segment names the file the app wrote under filesDir/printshare.
            val file = File(app.filesDir, "printshare/" + uri.lastPathSegment)
            // The provider's metadata must match the file on disk: the same name and the same byte
            // length.
            app.contentResolver.query(uri, null, null, null, null)!!.use {
                assertTrue(it.moveToFirst())
                assertEquals(file.name, it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
                assertEquals(file.length(), it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)))
            }

            val bytes = file.readBytes()
            val lines = String(bytes, charset).split("\n")
            // A header and the two record rows, with no trailing newline; a trailing newline would
            // add an empty fourth element. Each line has 11 columns.
            assertEquals(3, lines.size)
            assertEquals(11, lines[0].split(",").size)
            assertTrue(lines[0].startsWith(app.getString(R.string.date) + ","))
            // After the three values, the columns without a value are written as ---.
            assertEquals("${md(day1)},123,81,72,---,---,---,---,---,---,---", lines[1])
            assertEquals("${md(day2)},134,86,65,---,---,---,---,---,---,---", lines[2])
            // This only holds if the text contains non-ASCII characters, as the Japanese header
            // presumably does. It shows that the Shift_JIS bytes differ from the UTF-8 encoding of
            // the same text.
            if (charset != Charsets.UTF_8) assertNotEquals(String(bytes, Charsets.UTF_8), String(bytes, charset))
        }
    }

    // Helpers

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The localized month-day text the print sheets and the CSV use for a date.
     */
    private fun md(ymd: YearMonthDay) = DateFormatUtils.localizedFormatForMonthDay(ymd.toDate())

    private fun ymd(date: Date) = DateFormatUtils.localizedFormatForYearMonthDay(date)

    /** Opens the editor for the date, types the morning values on its keypad (Next, Done as labelled) and taps Save. */
    private fun save(date: YearMonthDay, vararg keys: String) {
        // The editor is opened for the given date, and tapping the morning high value button
        // brings up the number pad. Each key is idled so the pad can react before the next one.
        // Next and Done are replaced by their localized labels, and a missing key fails the test
        // with its name.
        val editor = Robolectric.buildActivity(DayRecordEditorActivity::class.java,
            DayRecordEditorActivity.createIntent(app, date)).setup().get()
        editor.binding.scrollContentView.morningBPValuesView.highBPView.valueButton.performClick()
        idle()
        for (key in keys) {
            val label = mapOf("Next" to app.getString(R.string.next), "Done" to app.getString(R.string.done))[key] ?: key
            (find(editor.binding.numberPadView) { it is Button && it.text.toString() == label }
                ?: throw AssertionError("no key $key")).performClick()
            idle()
        }
        editor.binding.saveButton.performClick()
        idle()
    }

    private fun open(intent: Intent): PrintActivity {
        // Fails at once if the intent would start some other activity; the looper is idled once
        // the activity is set up.
        assertEquals(PrintActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PrintActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Taps the printer row and returns the sheets of the HTML the WebView loaded; the page then reports finished. */
    private fun printHTML(print: PrintActivity): List<String> {
        val webView = print.findViewById<WebView>(R.id.webView)
        // The client callbacks are run before the tap, so the WebView reports its page as loaded.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        tapRow(print, app.getString(R.string.printer))
        // The text before the first sheet div is dropped, so element n is the n-th sheet.
        return shadowOf(webView).lastLoadDataWithBaseURL.data.split("<div class=\"sheet\">").drop(1)
    }

    /**
     * Counts the occurrences of a <tr>, a newline and a <td>; split yields one more piece than
     * there are matches.
     */
    private fun rows(sheet: String) = sheet.split("<tr>\n<td>").size - 1

    /** A finger's tap on the list row that shows the label. */
    private fun tapRow(print: PrintActivity, label: String) {
        val list = print.findViewById<RecyclerView>(R.id.listView)
        // The first laid-out row holding a shown TextView with exactly this label; first throws if
        // there is none.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { find(it) { v -> v is TextView && v.text.toString() == label } != null }
        // The row's left and top are in the list's own coordinates, so the centre computed here is
        // where the list's touch events go.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        // Down and up share one down time and arrive 50 ms apart at the same point, which the list
        // handles as a click.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /**
     * Depth-first search that checks a view before its children and returns the first shown view
     * that matches. A hidden parent hides its children too, so none of them can match.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (view.isShown && match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
