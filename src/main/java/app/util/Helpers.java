/*
 * Prepares the SQL on the given connection, steps it once and closes it, for statements whose
 * result rows are not read.
 */
package app.util;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class Helpers {
    private Helpers() {}

    /** Runs one statement that returns no rows on the connection. */
    public static void execSql(SQLiteConnection connection, String sql) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.step();
        } finally {
            // In finally, so the statement is closed even when step throws.
            statement.close();
        }
    }
}
