/*
 * Exercises DayRecordEditorActivity end to end through AppUser, which taps view centres and
 * follows the activities started and finished. After a save, the navigation screen is therefore on
 * top with the result delivered. Values go in by keypad, memo editor and date picker. Each test
 * checks the records read back from the database, and what the list rows, calendar dots and chart
 * series show. Rejected input shows as a dialog, whose message is compared with its string
 * resource.
 */
package net.quaravex.bpressure.activity.dayrecordeditor

import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.quaravex.bpressure.AppUser
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.navigation.NavigationActivity
import net.quaravex.bpressure.fragment.calendar.CalendarDayViewHolder
import net.quaravex.bpressure.fragment.calendar.CalendarFragment
import net.quaravex.bpressure.fragment.graph.BPGraphFragment
import net.quaravex.bpressure.fragment.graph.ChartView
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.chart.LineChartDrawer
import net.quaravex.sttoolbox.core.DateFormatUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.view.calendarview.ScrollCalendarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DayRecordEditorActivityTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own AppUser and activity
     * stack.
     */
    private val user = AppUser()
    /**
     * Today's date is taken once per test; every expected date is derived from it.
     */
    private val today = YearMonthDay()
    /**
     * These getters read the top activity on each access, since a tap may replace it.
     */
    private val editor get() = user.top as DayRecordEditorActivity
    private val content get() = editor.binding.scrollContentView

    private fun listRows(): List<View> {
        val list = user.navigation.findViewById<RecyclerView>(R.id.listView)
        // Only the children the RecyclerView has laid out are returned, which covers the one or
        // two rows these tests make.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun label(row: View, valuesViewId: Int, labelId: Int) =
        row.findViewById<View>(valuesViewId).findViewById<TextView>(labelId).text.toString()

    @Test
    fun keypadEntriesAreInsertedThenUpdatedAndTheListShowsThem() {
        user.start().tap(R.id.createButton)
        assertEquals(today.localizedDateString(), content.recordDateButton.text)
        user.tap(content.morningBPValuesView.highBPView.valueButton)
        // The keys enter high, low and pulse in turn; the stored record is checked as [120, 80,
        // 65].
        user.keys("1", "2", "0", "Next", "8", "0", "Next", "6", "5", "Done")
        user.tap(content.weightView.weightButton)
        // The keys "6", "5", ".", "4" enter a weight of 65.4.
        user.keys("6", "5", ".", "4", "Done")
        user.tap(R.id.saveButton)

        // A new record for today first shows the summary of the year.
        val summary = editor.binding.dayRecordDialogView
        assertEquals(View.VISIBLE, summary.visibility)
        // The message is two strings joined: the count of one day this year, then the normal
        // subtext.
        assertEquals(editor.getString(R.string.message_RecordedNdaysInThisYear, 1) +
            editor.getString(R.string.message_RecordAlertSubTextNormal), summary.messageLabel.text.toString())
        user.tap(summary.okButton)

        // single() fails if the save stored no record or more than one.
        val inserted = user.storedRecords().single()
        assertEquals(listOf(120, 80, 65), inserted.morningBPValues.let { listOf(it.high, it.low, it.pulse) })
        assertEquals(65.4, inserted.weight!!, 0.0)
        val row = listRows().single()
        assertEquals(DateFormatUtils.localizedFormatForMonthDay(today.toDate()), row.findViewById<TextView>(R.id.dateTextView).text)
        assertEquals("120", label(row, R.id.morningBPValuesView, R.id.highLabel))

        // The row opens its record; saving it again updates the same row.
        user.tap(row)
        assertEquals("120", content.morningBPValuesView.highBPView.valueButton.text.toString())
        user.tap(content.nightBPValuesView.highBPView.valueButton)
        // Next followed by Done skips the pulse, so it stays null.
        user.keys("1", "3", "0", "Next", "8", "5", "Next", "Done")
        user.tap(R.id.saveButton)

        // The earlier save needed OK on the summary, but this one returns to the navigation screen
        // at once.
        assertTrue(user.top is NavigationActivity)
        val updated = user.storedRecords().single()
        // The same id shows the second save updated the record rather than inserting one.
        assertEquals(inserted.id, updated.id)
        assertEquals(listOf(130, 85, null), updated.nightBPValues.let { listOf(it.high, it.low, it.pulse) })
        assertEquals("130", label(listRows().single(), R.id.nightBPValuesView, R.id.highLabel))
    }

    @Test
    fun memoIsEditedUpToItsLimitAndSaved() {
        user.start().tap(R.id.createButton)
        user.tap(content.memoView)
        val text = user.view(R.id.st_editText) as EditText
        text.setText("m".repeat(250))
        // Setting 250 characters leaves 200 in the field, and the counter shows 200.
        assertEquals(200, text.text.length)
        assertEquals("200", (user.view(R.id.st_textLengthView) as TextView).text)
        user.tap(R.id.st_doneButton)

        assertEquals("m".repeat(200), content.memoView.memoTextView.text.toString())
        user.tap(R.id.saveButton)
        user.tap(editor.binding.dayRecordDialogView.okButton)
        assertEquals("m".repeat(200), user.storedRecords().single().memo)
    }

    @Test
    fun highWithoutLowShowsTheErrorAndSavesNothing() {
        user.start().tap(R.id.createButton)
        user.tap(content.daytimeBPValuesView.highBPView.valueButton)
        // Cancel after Next leaves a high of 140 with no low, which the save rejects.
        user.keys("1", "4", "0", "Next", "Cancel")
        user.tap(R.id.saveButton)

        val message = user.dialog()!!.findViewById<TextView>(android.R.id.message)
        assertEquals(editor.getString(R.string.message_AppErrorNeedsBothBPHighLowError), message.text.toString())
        user.tap("OK")
        assertTrue(user.top is DayRecordEditorActivity)
        assertTrue(user.storedRecords().isEmpty())
    }

    @Test
    fun changingTheDateOfAnEmptyOrHalfRecordStoresNothing() {
        val yesterday = today.addedDay(-1)
        fun changeDate(ymd: YearMonthDay) {
            user.tap(content.recordDateButton)
            (user.view(R.id.st_datePicker) as DatePicker).updateDate(ymd.year, ymd.month - 1, ymd.day)
            // The done button is looked up inside the editor's date picker view, not in the
            // current root.
            user.tap(user.view(R.id.doneButton, editor.binding.datePicker))
        }
        user.start().tap(R.id.createButton)
        changeDate(yesterday)
        assertEquals(yesterday.localizedDateString(), content.recordDateButton.text)
        // Moving an empty record to another date stores nothing.
        assertTrue(user.storedRecords().isEmpty())

        user.tap(content.morningBPValuesView.highBPView.valueButton)
        user.keys("1", "4", "0", "Next", "Cancel")
        changeDate(today)
        val message = user.dialog()!!.findViewById<TextView>(android.R.id.message)
        assertEquals(editor.getString(R.string.message_AppErrorNeedsBothBPHighLowError), message.text.toString())
        user.tap("OK")
        // A half record blocks the date change: the error shows and the date stays yesterday.
        assertEquals(yesterday.localizedDateString(), content.recordDateButton.text)
        assertTrue(user.storedRecords().isEmpty())
    }

    @Test
    fun deleteAsksFirstThenRemovesTheRecordFromListCalendarAndGraph() {
        // The record is stored before start, so every screen reads it on first show.
        user.store(DayRecord(today).apply { morningBPValues.high = 125; morningBPValues.low = 82 })
        user.start()
        // Visiting calendar and graph first builds their fragments, so the delete must update
        // screens that are already built.
        user.tap(R.id.calendar)
        user.tap(R.id.graph)
        user.tap(R.id.list)
        user.tap(listRows().single())

        user.tap(content.deleteButton)
        user.tap("Cancel")
        // Cancel in the confirmation keeps the record.
        assertEquals(1, user.storedRecords().size)
        user.tap(content.deleteButton)
        user.tap("Delete")

        assertTrue(user.top is NavigationActivity)
        assertTrue(user.storedRecords().isEmpty())
        assertTrue(listRows().isEmpty())
        assertEquals(View.INVISIBLE, calendarDay(today).morningDotView.visibility)
        // With no values, every chart point is null, and distinct() leaves [null].
        assertEquals(listOf<Float?>(null), chart(0).distinct())
    }

    @Test
    fun changingTheDateKeepsTheEditsAndBothRecordsReachListCalendarAndGraph() {
        val yesterday = today.addedDay(-1)
        user.start().tap(R.id.calendar)
        user.tap(R.id.list)
        user.tap(R.id.createButton)
        user.tap(content.morningBPValuesView.highBPView.valueButton)
        user.keys("1", "2", "0", "Next", "8", "0", "Next", "6", "5", "Done")
        user.tap(content.recordDateButton)
        (user.view(R.id.st_datePicker) as DatePicker).updateDate(yesterday.year, yesterday.month - 1, yesterday.day)
        // Changing the date with 120/80/65 entered stores them on today; the asserts below check
        // this, and that the form is cleared.
        user.tap(user.view(R.id.doneButton, editor.binding.datePicker))

        assertEquals(yesterday.localizedDateString(), content.recordDateButton.text)
        assertEquals("", content.morningBPValuesView.highBPView.valueButton.text.toString())
        user.tap(content.nightBPValuesView.highBPView.valueButton)
        user.keys("1", "3", "5", "Next", "9", "0", "Next", "7", "0", "Done")
        user.tap(R.id.saveButton)

        assertTrue(user.top is NavigationActivity)
        val records = user.storedRecords()
        // Records come back in date order: yesterday, then today.
        assertEquals(listOf(yesterday.intValue, today.intValue), records.map { it.recordYMD.intValue })
        assertEquals(listOf(135, 120), listOf(records[0].nightBPValues.high, records[1].morningBPValues.high))
        assertEquals(2, listRows().size)

        user.tap(R.id.calendar)
        assertEquals(View.VISIBLE, calendarDay(today).morningDotView.visibility)
        // Today has only morning values, so its night dot stays invisible.
        assertEquals(View.INVISIBLE, calendarDay(today).nightDotView.visibility)
        user.tap(R.id.graph)
        // Chart points are indexed by day - 1; for example, the 15th is index 14.
        assertEquals(120f, chart(0)[today.day - 1])
        // Yesterday shows on this month's calendar and chart only when it falls in the same month;
        // on the first of the month the block is skipped.
        if (yesterday.month == today.month) {
            assertEquals(View.VISIBLE, calendarDay(yesterday).nightDotView.visibility)
            user.tap(R.id.whenFilterButton)
            user.tap("Night")
            // With the Night filter, series 0 holds the highs and series 1 the lows.
            assertEquals(listOf(135f, 90f), listOf(chart(0)[yesterday.day - 1], chart(1)[yesterday.day - 1]))
        }
    }

    private fun calendarDay(ymd: YearMonthDay): CalendarDayViewHolder {
        val calendar = user.fragment<CalendarFragment>(NavigationActivity.FRAGMENT_TAG_CALENDAR)
            .requireView().findViewById<ScrollCalendarView>(R.id.scrollCalendarView)
        // The day holder comes from the calendar's current month view; the cast fails for any
        // other holder type.
        return calendar.currentCalendarView!!.findDayViewHolderByDate(ymd.toDate()) as CalendarDayViewHolder
    }

    private fun chart(series: Int): List<Float?> {
        val chart = user.fragment<BPGraphFragment>(NavigationActivity.FRAGMENT_TAG_GRAPH)
            .requireView().findViewById<ChartView>(R.id.chartView)
        // The y values are read through a new LineChartDrawer made for this chart.
        return chart.bpLineChartDrawerGetYValuesAtChartIndex(LineChartDrawer(chart.context, chart), series)
    }
}
