/*
 * Sets the liked value on every items row that matches the given lid and razdel when invoked with
 * a SQLiteConnection. The prepared statement is closed in a finally block whether or not the
 * update succeeds, and the method always returns null.
 */
package app.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class LikeUpdateAction implements Function1 {
    public final int liked, lid, razdel;

    public LikeUpdateAction(int liked, int lid, int razdel) {
        this.liked = liked;
        this.lid = lid;
        this.razdel = razdel;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        final String sql = "UPDATE items SET liked = ? WHERE lid = ? AND razdel = ?";
        final SQLiteStatement statement = connection.prepare(sql);
        try {
            int _argIndex = 1;
            statement.bindLong(_argIndex, this.liked);
            _argIndex = 2;
            statement.bindLong(_argIndex, this.lid);
            _argIndex = 3;
            statement.bindLong(_argIndex, this.razdel);
            // When no row matches, the table is simply left unchanged.
            statement.step();
        } finally {
            statement.close();
        }
        return null;
    }
}
