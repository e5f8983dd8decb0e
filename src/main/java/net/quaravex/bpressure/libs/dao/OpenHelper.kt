/*
 * Creates the SQLite schema for day records through Android's SQLiteOpenHelper, which calls
 * onCreate the first time the named database file is opened. The two factory methods use separate
 * files, so test data stays apart from application data.
 */
package net.quaravex.bpressure.libs.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class OpenHelper(ctx: Context, filename: String) :
    SQLiteOpenHelper(ctx, filename, null, DB_VERSION) {

    companion object {

        private val DB_VERSION = 1

        fun createAppHelper(context: Context): OpenHelper {
            return OpenHelper(context, "application.db")
        }

        fun createTestHelper(context: Context): OpenHelper {
            return OpenHelper(context, "test.db")
        }

    }

    override fun onCreate(db: SQLiteDatabase) {
        // Each of the three periods of the day gets three nullable integer columns. record_ymd is
        // the only NOT NULL column besides the id.
        db.execSQL(
            "CREATE TABLE day_records (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, record_ymd INTEGER NOT NULL, " +
                "morning_bp_high INTEGER, morning_bp_low INTEGER, morning_pulse INTEGER, " +
                "daytime_bp_high INTEGER, daytime_bp_low INTEGER, daytime_pulse INTEGER, " +
                "night_bp_high INTEGER, night_bp_low INTEGER, night_pulse INTEGER, " +
                "weight REAL, memo TEXT, created_at INTEGER, updated_at INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }


}
