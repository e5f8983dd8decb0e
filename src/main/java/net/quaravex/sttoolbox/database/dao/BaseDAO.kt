/*
 * Gives subclasses a table name and database, and deletes that table's rows by id column.
 */
package net.quaravex.sttoolbox.database.dao

import android.database.sqlite.SQLiteDatabase

open class BaseDAO(
    val tableName: String,
    val db: SQLiteDatabase
) {

    fun deleteById(id: Long) {
        this.db.delete(tableName, "id = ?", arrayOf(id.toString()))
    }
}
