package zzscratchlist

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import java.util.Date
import java.util.Locale
import net.quaravex.bpressure.R
import net.quaravex.bpressure.fragment.list.BPListAdapter
import net.quaravex.bpressure.fragment.list.BPListFragment
import net.quaravex.bpressure.fragment.list.BPListView
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.DateFormatUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.dayrecord.STDayRecordListDataSource
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ZzScratchListTest {

    private fun waitIdle(manager: STDayRecordListDataSource, lv: BPListView) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            lv.measure(1080 or (1 shl 30), 1920 or (1 shl 30)); lv.layout(0, 0, 1080, 1920)
            if (!manager.isLoading) { shadowOf(Looper.getMainLooper()).idle(); return }
            Thread.sleep(20)
        }
        fail("still loading")
    }

    private fun dump(lv: BPListView, tag: String) {
        val lm = lv.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        val f = lm.findFirstVisibleItemPosition(); val l = lm.findLastVisibleItemPosition()
        val cr = lv.manager.cachedRecordRange
        println("$tag first=$f last=$l n=${lv.manager.numberOfRecords} cache=${cr?.location}+${cr?.length} loading=${lv.manager.isLoading}")
        for (i in 0 until lv.childCount) {
            val c = lv.getChildAt(i)
            val pos = lv.getChildAdapterPosition(c)
            val text = c.findViewById<TextView>(R.id.dateTextView).text
            assertTrue("$tag row $pos blank", text.isNotEmpty())
        }
    }

    @Test
    fun all() {
        // CalendarUtils / DateFormatUtils
        val d = CalendarUtils.getDate(2024, 2, 10)
        println("getDate " + d + " first " + CalendarUtils.getFirstDayOfMonth(d) + " last " + CalendarUtils.getLastDayOfMonth(d)
            + " end " + CalendarUtils.getEndOfDay(CalendarUtils.getLastDayOfMonth(d)) + " next " + CalendarUtils.getFirstDayOfNextMonth(d)
            + " year " + CalendarUtils.getFirstDayOfYear(d) + " " + CalendarUtils.getFirstDayOfYear(2000))
        assertEquals(YearMonthDay(2024, 2, 29).intValue, YearMonthDay(CalendarUtils.getLastDayOfMonth(d)).intValue)
        assertTrue(CalendarUtils.isSameDay(d, CalendarUtils.getEndOfDay(d)))
        assertFalse(CalendarUtils.isSameDay(d, CalendarUtils.getDate(2023, 2, 10)))
        assertTrue(CalendarUtils.isSameYearMonth(d, CalendarUtils.getDate(2024, 2, 1)))
        for (loc in listOf(Locale.US, Locale.JAPAN, Locale.GERMANY)) {
            println("$loc " + DateFormatUtils.localizedFormatForMonthDay(d, loc) + " | " + DateFormatUtils.localizedFormatForYear(d, loc) + " | "
                + DateFormatUtils.localizedFormatForYearMonth(d, loc) + " | " + DateFormatUtils.localizedFormatForYearMonthDay(d, loc))
        }
        println(DateFormatUtils.toYMDHMSOnlyNumber(d) + " " + DateFormatUtils.localizedFormatForMonthDay(d))

        // list paging
        val app = RuntimeEnvironment.getApplication()
        val helper = OpenHelper.createAppHelper(app)
        val db = helper.writableDatabase
        db.execSQL("CREATE TABLE IF NOT EXISTS day_records (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, record_ymd INTEGER, " +
            listOf("morning", "daytime", "night").joinToString("") { "${it}_bp_high INTEGER, ${it}_bp_low INTEGER, ${it}_pulse INTEGER, " } +
            "weight REAL, memo TEXT, created_at INTEGER, updated_at INTEGER)")
        val dao = DayRecordDAO(db)
        val today = YearMonthDay(Date())
        for (i in 299 downTo 0) {
            val r = DayRecord(today.addedDay(-i)); r.weight = 60.0 + i / 10.0
            dao.saveRecord(r)
        }
        db.close()

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lv = BPListView(activity, Robolectric.buildAttributeSet().build())
        val manager = STDayRecordListDataSource(activity, 30, BPListFragment.DataSourceDelegate(activity))
        val adapter = BPListAdapter(activity, manager)
        lv.manager = manager
        lv.adapter = adapter
        activity.setContentView(lv, ViewGroup.LayoutParams(1080, 1920))
        assertFalse(lv.isRefreshedAtOnce)
        lv.refreshAndReloadDataWithTopDate(today.addedDay(-100), false)
        waitIdle(manager, lv)
        assertTrue(lv.isRefreshedAtOnce)
        dump(lv, "top-100")
        // scroll down step by step to the end
        for (step in 0 until 60) {
            lv.scrollBy(0, 300)
            waitIdle(manager, lv)
            dump(lv, "down$step")
        }
        // jump to 0
        lv.scrollToPosition(0)
        waitIdle(manager, lv)
        dump(lv, "jump0")
        for (step in 0 until 40) {
            lv.scrollBy(0, 700)
            waitIdle(manager, lv)
            dump(lv, "down2-$step")
        }
        // update from outside
        val helper2 = OpenHelper.createAppHelper(app)
        val db2 = helper2.writableDatabase
        val dao2 = DayRecordDAO(db2)
        val rec = dao2.findRecordByRecordYMD(today.addedDay(-1))!!
        rec.weight = 99.0; dao2.saveRecord(rec)
        val newRec = DayRecord(today.addedDay(-400)); dao2.saveRecord(newRec)
        db2.close()
        lv.onUpdateDayRecordFromOutside(rec)
        waitIdle(manager, lv)
        lv.onUpdateNumberOfDayRecordsFromOutside()
        waitIdle(manager, lv)
        dump(lv, "afterInsert")
        assertEquals(301, manager.numberOfRecords)
        lv.scrollToPosition(0)
        waitIdle(manager, lv)
        dump(lv, "jump0b")
        assertEquals(newRec.recordYMD.intValue, (manager.cachedRecordByOffset(0) as DayRecord).recordYMD.intValue)
    }
}
