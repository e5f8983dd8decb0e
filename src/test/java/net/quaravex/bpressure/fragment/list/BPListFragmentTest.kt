/*
 * Stores 300 consecutive daily records ending today and checks the list. It opens at today, and
 * scrolling back to the oldest day loads each older row with its date, weight and today mark. The
 * today button brings today back into view, tapping a row opens that day's editor, and the create
 * button opens the editor for today.
 */
package net.quaravex.bpressure.fragment.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.quaravex.bpressure.AppUser
import net.quaravex.bpressure.R
import net.quaravex.bpressure.activity.dayrecordeditor.DayRecordEditorActivity
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.bpressure.libs.utils.BPHelper
import net.quaravex.sttoolbox.core.DateFormatUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BPListFragmentTest {
    private val user = AppUser()
    private val today = YearMonthDay()
    /**
     * Number of stored consecutive days; the last position, days - 1, is today.
     */
    private val days = 300

    /** Position p holds the day today - (days - 1 - p), weighing 50 + p / 10 kg. */
    private fun dayAt(p: Int) = today.addedDay(p - days + 1)

    @Test
    fun rowsPageInOnScrollAndTodayCreateAndRowsOpenTheirDay() {
        // Position 0 is 299 days ago and weighs 50.0 kg; position 299 is today at 79.9 kg.
        user.store(*Array(days) { p -> DayRecord(dayAt(p)).apply { weight = 50 + p / 10.0 } })
        user.start()
        val list = user.navigation.findViewById<RecyclerView>(R.id.listView)
        val layout = list.layoutManager as LinearLayoutManager
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun position(row: View) = list.getChildAdapterPosition(row)
        // For every laid-out row, the date and weight must match its adapter position, and only
        // today's row (position 299) shows the left bar.
        fun assertRowsShowTheirDays() = rows().forEach { row ->
            val p = position(row)
            assertEquals(DateFormatUtils.localizedFormatForMonthDay(dayAt(p).toDate()), row.findViewById<TextView>(R.id.dateTextView).text)
            assertEquals(BPHelper.formatWeight(50 + p / 10.0), row.findViewById<TextView>(R.id.weightLabel).text)
            assertEquals(if (p == days - 1) View.VISIBLE else View.INVISIBLE, row.findViewById<View>(R.id.leftBar).visibility)
        }

        // The list opens at today; scrolling back to the first day pages the older records in.
        assertEquals(days - 1, layout.findLastVisibleItemPosition())
        assertRowsShowTheirDays()
        while (layout.findFirstVisibleItemPosition() > 0) {
            // Each step scrolls 2000 px up. settle lets older rows load, and every step checks the
            // rows against their positions.
            list.scrollBy(0, -2000)
            user.settle()
            assertRowsShowTheirDays()
        }

        user.tap(R.id.todayButton)
        // Today's position is laid out again after the button is tapped.
        assertTrue(rows().any { position(it) == days - 1 })
        assertRowsShowTheirDays()

        // The first row whose top edge is on screen, so the tap lands inside it.
        val row = rows().first { it.top >= 0 }
        user.tap(row)
        val editor = user.top as DayRecordEditorActivity
        assertEquals(dayAt(position(row)).localizedDateString(), editor.binding.scrollContentView.recordDateButton.text)
        user.tap(R.id.saveButton)

        // The create button opens the editor on today's date.
        user.tap(R.id.createButton)
        assertEquals(today.localizedDateString(), (user.top as DayRecordEditorActivity).binding.scrollContentView.recordDateButton.text)
    }
}
