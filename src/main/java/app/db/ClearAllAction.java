/*
 * A Function1 takes an SQLiteConnection, runs one fixed DELETE on items through Helpers.execSql
 * and returns null.
 */
package app.db;

import androidx.sqlite.SQLiteConnection;

import app.util.Helpers;

import kotlin.jvm.functions.Function1;

/**
 * Runs ItemDao's bulk deletes: kind 0 empties items, any other kind keeps only the 500 newest rows.
 */
public final class ClearAllAction implements Function1 {
    public final int kind;

    public ClearAllAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // The trim keeps the rows with the 500 highest ids: with 520 rows the 20 lowest ids go,
        // and with 500 or fewer nothing is deleted.
        Helpers.execSql((SQLiteConnection) obj, kind == 0 ? "DELETE FROM items"
                : "DELETE FROM items WHERE id NOT IN (SELECT id FROM items ORDER BY id DESC LIMIT 500)");
        return null;
    }
}
