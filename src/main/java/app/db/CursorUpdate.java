/*
 * Writes a saved position back to the user_state table: the constructor fixes a lastId, lastDate
 * and sectionType, and invoke, given a SQLiteConnection, binds them into one UPDATE and runs it.
 * Every row whose sectionType matches gets the new lastId and lastDate.
 */
package app.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

/**
 * Function1, обновляющий lastId и lastDate строки user_state с заданным sectionType.
 */
public final class CursorUpdate implements Function1 {
    public final int lastId;
    public final String lastDate;
    public final int sectionType;

    public CursorUpdate(final int lastId, final String lastDate, final int sectionType) {
        this.lastId = lastId;
        this.lastDate = lastDate;
        this.sectionType = sectionType;
    }

    @Override
    public Object invoke(final Object __connection) {
        final int _lastId = lastId;
        final int _sectionType = sectionType;
        final SQLiteStatement __stmt = ((SQLiteConnection) __connection).prepare("UPDATE user_state SET lastId = ?, lastDate = ? WHERE sectionType = ?");
        try {
            int _argIndex = 1;
            __stmt.bindLong(_argIndex, _lastId);
            _argIndex = 2;
            // A null lastDate is stored as SQL NULL, because it cannot be bound as text.
            if (lastDate == null) {
                __stmt.bindNull(_argIndex);
            } else {
                __stmt.bindText(_argIndex, lastDate);
            }
            _argIndex = 3;
            __stmt.bindLong(_argIndex, _sectionType);
            // One step is enough: an UPDATE returns no rows, and nothing is returned to the
            // caller.
            __stmt.step();
            return null;
        } finally {
            // The statement is closed even if binding or stepping throws.
            __stmt.close();
        }
    }
}
