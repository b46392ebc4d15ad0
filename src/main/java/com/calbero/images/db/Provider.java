/*
 * Runs raw SQL against the items table through AppDatabase's open helper, fetched afresh on every
 * call. Reads hand back open Cursors that the caller must close. The two updates change only
 * section 1 rows with the given lid and report nothing back.
 */
package com.calbero.images.db;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.calbero.images.util.AppController;

/**
 * The older version's access to the items table, through the open helper of the same database the
 * new version's DAOs use, so it may run on the main thread. Rows are the main section's (razdel 1),
 * where the new version stores the shown items and their likes. Columns come in the order the
 * callers read them by position.
 */
public final class Provider {
    private Provider() {}

    private static SupportSQLiteDatabase db() {
        return AppDatabase.getInstance(AppController.getInstance()).getOpenHelper().getWritableDatabase();
    }

    /** The liked rows of a section: 3 url, 4 time, 5 lid, 6 page url. */
    public static Cursor getAllRows(String razdel) {
        // razdel is bound as an argument here, while the other methods fix section 1 in the SQL
        // itself.
        return db().query("SELECT id, status, liked, url, time, lid, pageUrl FROM items WHERE razdel = ? AND liked = 1",
                new Object[]{razdel});
    }

    /** One item's row, already on its first row (none when the item is unknown): 0 lid, 1 status. */
    public static Cursor getOneData(String lid) {
        Cursor cursor = db().query("SELECT lid, status FROM items WHERE lid = ? AND razdel = 1 LIMIT 1", new Object[]{lid});
        // moveToFirst is false on an empty result, so callers must check the position or count
        // before reading columns.
        cursor.moveToFirst();
        return cursor;
    }

    public static void updateLike(int lid, int like) {
        // Matching no row is not an error: an unknown lid leaves the table unchanged.
        db().execSQL("UPDATE items SET liked = ? WHERE lid = ? AND razdel = 1", new Object[]{like, lid});
    }

    public static void updateStatus(int lid, int status) {
        db().execSQL("UPDATE items SET status = ? WHERE lid = ? AND razdel = 1", new Object[]{status, lid});
    }
}
