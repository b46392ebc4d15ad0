/*
 * Runs one of two statements on the items table for a single lid and razdel pair, as a function
 * that receives an open SQLiteConnection. Mode 0 reads the first matching row into an ItemEntity,
 * or yields null when none matches. Any other mode sets status to 1 on every matching row and
 * yields null. Each branch prepares its own statement and closes it in a finally block, so the
 * statement is released even when binding, reading or stepping throws.
 */
package app.db;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.calbero.images.db.ItemEntity;

import kotlin.jvm.functions.Function1;

public final class ItemLookupAction implements Function1 {
    // 0 loads the matching item, any other value sets its status to 1
    public final int mode;
    /**
     * These two values are bound as the two placeholders of whichever statement runs.
     */
    public final int lid, razdel;

    public ItemLookupAction(int lid, int razdel, int mode) {
        this.mode = mode;
        this.lid = lid;
        this.razdel = razdel;
    }
    @Override
    public final Object invoke(Object obj) {
        // Each branch casts its argument, so invoking with anything but a SQLiteConnection throws
        // ClassCastException.
        switch (this.mode) {
            case 0: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                final String sql = "SELECT * FROM items WHERE lid = ? AND razdel = ? LIMIT 1";
                final SQLiteStatement statement = connection.prepare(sql);
                try {
                    int _argIndex = 1;
                    statement.bindLong(_argIndex, this.lid);
                    _argIndex = 2;
                    statement.bindLong(_argIndex, this.razdel);
                    // Column positions are looked up by name rather than assumed from SELECT *.
                    // getColumnIndexOrThrow throws if a column is missing, so a table lacking any
                    // of these eleven columns fails before a row is read.
                    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    final int _columnIndexOfLid = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lid");
                    final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                    final int _columnIndexOfLiked = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "liked");
                    final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    final int _columnIndexOfRazdel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "razdel");
                    final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time");
                    final int _columnIndexOfLogo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo");
                    final int _columnIndexOfPage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "page");
                    final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position");
                    final int _columnIndexOfPageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pageUrl");
                    final ItemEntity _result;
                    // When no row matches, step returns false and the result is null. LIMIT 1
                    // means at most one row is read even if several share this lid and razdel, and
                    // SQLite decides which one comes first.
                    if (statement.step()) {
                        _result = new ItemEntity();
                        // Integer columns are read as long and narrowed to int, so a stored value
                        // outside the int range keeps only its low 32 bits; for example,
                        // 4294967297 becomes 1.
                        _result.id = (int) (statement.getLong(_columnIndexOfId));
                        _result.lid = (int) (statement.getLong(_columnIndexOfLid));
                        _result.status = (int) (statement.getLong(_columnIndexOfStatus));
                        _result.liked = (int) (statement.getLong(_columnIndexOfLiked));
                        // Text columns are checked with isNull first, so a database NULL becomes a
                        // null field instead of being read through getText.
                        if (statement.isNull(_columnIndexOfUrl)) {
                            _result.url = null;
                        } else {
                            _result.url = statement.getText(_columnIndexOfUrl);
                        }
                        _result.razdel = (int) (statement.getLong(_columnIndexOfRazdel));
                        if (statement.isNull(_columnIndexOfTime)) {
                            _result.time = null;
                        } else {
                            _result.time = statement.getText(_columnIndexOfTime);
                        }
                        if (statement.isNull(_columnIndexOfLogo)) {
                            _result.logo = null;
                        } else {
                            _result.logo = statement.getText(_columnIndexOfLogo);
                        }
                        _result.page = (int) (statement.getLong(_columnIndexOfPage));
                        _result.position = (int) (statement.getLong(_columnIndexOfPosition));
                        if (statement.isNull(_columnIndexOfPageUrl)) {
                            _result.pageUrl = null;
                        } else {
                            _result.pageUrl = statement.getText(_columnIndexOfPageUrl);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    statement.close();
                }
            }
            default: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                final String sql = "UPDATE items SET status = 1 WHERE lid = ? AND razdel = ?";
                final SQLiteStatement statement = connection.prepare(sql);
                try {
                    int _argIndex = 1;
                    statement.bindLong(_argIndex, this.lid);
                    _argIndex = 2;
                    statement.bindLong(_argIndex, this.razdel);
                    // A single step runs the UPDATE. It does not report how many rows changed, and
                    // zero matching rows is not an error.
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
