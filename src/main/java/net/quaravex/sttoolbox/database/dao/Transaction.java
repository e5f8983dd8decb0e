/*
 * Runs a caller's block on a writable database inside one transaction, commits only if the block
 * returns normally, and closes the database it opened in every case.
 */
package net.quaravex.sttoolbox.database.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

/**
 * Runs a block of database work inside a single transaction.
 *
 * @param <T> A result class.
 */
public class Transaction<T> {

    public interface Runner<T> {
        T run(SQLiteDatabase db);
    }

    public T run(@NonNull SQLiteOpenHelper helper, @NonNull Runner<T> runner) {

        T result = null;

        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            db.beginTransaction();

            try {
                result = runner.run(db);
                // Reached only when run returns without throwing; if it throws, endTransaction
                // rolls the work back and the exception propagates after close.
                db.setTransactionSuccessful();

            } finally {
                db.endTransaction();
            }

        } finally {
            db.close();
        }

        return result;
    }

}
