/*
 * Shows a RecyclerView list of four fixed debug action labels. DebugMenuAdapter binds each label
 * to a DebugMenuRowViewHoler, and a touch-based item click listener is attached to the list.
 */
package net.quaravex.bpressure.activity.debug

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import net.quaravex.bpressure.R
import net.quaravex.bpressure.databinding.DebugMenuActivityBinding
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.sttoolbox.view.recyclerview.OnItemClickListener
import androidx.appcompat.app.AppCompatActivity

class DebugMenuActivity : AppCompatActivity() {

    /**
     * Entries are declared in the same order as the labels added in onCreate, so each entry's
     * ordinal equals its row position, e.g. CLEAR_PREFERENCES is 2 and matches "Clear
     * Preferences".
     */
    enum class RowIndex {
        INSERT_SAMPLE_DATA,
        CLEAR_DATABASE,
        CLEAR_PREFERENCES,
        PRESENT_INTERSTITIAL
    }

    private lateinit var binding: DebugMenuActivityBinding
    /**
     * Filled in onCreate before the adapter is built, and the adapter reads this same list, so
     * labels must be added before it is attached.
     */
    private val items = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DebugMenuActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        items.add("Insert Sample Data")
        items.add("Clear Database")
        items.add("Clear Preferences")
        items.add("Present Interstitial")

        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = DebugMenuAdapter(this, items)
        // Clicks are detected by a touch listener on the list rather than by the rows; the
        // listener receives the view and adapter position that was tapped.
        binding.listView.addOnItemTouchListener(MyOnItemClickListener())
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.title = getString(R.string.debug)
        finish()
    }

    private inner class MyOnItemClickListener : OnItemClickListener(this@DebugMenuActivity) {

        override fun onItemClick(view: View, position: Int) {
        }

        /**
         * Deletes all day records through a DayRecordDAO on the given database; opening the
         * database and any transaction around it are left to the caller.
         */
        private fun deleteAllRecords(db: SQLiteDatabase) {
            val dao = DayRecordDAO(db)
            dao.deleteAllRecords()
        }
    }
}
