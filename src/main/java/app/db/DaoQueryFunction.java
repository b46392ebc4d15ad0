/*
 * Runs one of six fixed SQL statements on the SQLiteConnection passed to invoke, chosen by kind
 * and bound to argument, and returns the row data, a single value or null. Two kinds map full
 * items rows to ItemEntity lists, three read or count user_state by sectionType, and one deletes a
 * user_state row. Each branch prepares its own statement and closes it in finally, so the
 * statement is released on both return and exception.
 */
package app.db;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.calbero.images.db.ItemEntity;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * A single Function1 that picks its query by kind, with argument as the bound value. Kinds 0 and 1
 * use it as razdel and kinds 2 to 5 as sectionType; these take an SQLiteConnection.
 */
public final class DaoQueryFunction implements Function1 {
    /**
     * Selects the branch in invoke; values outside 0 to 5 fall to default.
     */
    public final int kind;
    /**
     * Bound as the statement's only parameter, widened from int to long by bindLong.
     */
    public final int argument;

    /**
     * The parameters come as argument then kind, the reverse of the field order, so swapping them
     * at a call site silently picks the wrong branch or value.
     */
    public DaoQueryFunction(int argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object connection) {
        // invoke takes Object because Function1 is untyped; kinds 0 to 5 cast it to
        // SQLiteConnection, so any other type fails with ClassCastException.
        switch (kind) {
            case 0: {
                int argument = this.argument;
                // Same SQL as ItemDao.getAllLikedRows. liked is matched only against 1, so any
                // other value counts as not liked.
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare("SELECT * FROM items WHERE razdel = ? AND liked = 1");
                try {
                    statement.bindLong(1, argument);
                    // Column positions are looked up by name once per query, so the mapping does
                    // not depend on the order SELECT * returns. A missing column throws before any
                    // row is read.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lid");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "liked");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "razdel");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "page");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position");
                    int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pageUrl");
                    // The list starts empty, so a razdel with no liked rows yields an empty list,
                    // not null.
                    ArrayList arrayList = new ArrayList();
                    while (true) {
                        // step returns true while a row is available; the first false returns the
                        // list, and finally then closes the statement.
                        if (statement.step()) {
                            ItemEntity itemEntity = new ItemEntity();
                            // SQLite integers come back as long and are narrowed to int, so a
                            // stored value outside int range would wrap; for example, 2147483648
                            // becomes -2147483648.
                            itemEntity.id = (int) statement.getLong(columnIndexOrThrow);
                            itemEntity.lid = (int) statement.getLong(columnIndexOrThrow2);
                            itemEntity.status = (int) statement.getLong(columnIndexOrThrow3);
                            itemEntity.liked = (int) statement.getLong(columnIndexOrThrow4);
                            // Only the nullable TEXT columns url, time, logo and pageUrl get an
                            // isNull check, because the INTEGER columns are declared NOT NULL.
                            if (statement.isNull(columnIndexOrThrow5)) {
                                itemEntity.url = null;
                            } else {
                                itemEntity.url = statement.getText(columnIndexOrThrow5);
                            }
                            itemEntity.razdel = (int) statement.getLong(columnIndexOrThrow6);
                            if (statement.isNull(columnIndexOrThrow7)) {
                                itemEntity.time = null;
                            } else {
                                itemEntity.time = statement.getText(columnIndexOrThrow7);
                            }
                            if (statement.isNull(columnIndexOrThrow8)) {
                                itemEntity.logo = null;
                            } else {
                                itemEntity.logo = statement.getText(columnIndexOrThrow8);
                            }
                            itemEntity.page = (int) statement.getLong(columnIndexOrThrow9);
                            itemEntity.position = (int) statement.getLong(columnIndexOrThrow10);
                            if (statement.isNull(columnIndexOrThrow11)) {
                                itemEntity.pageUrl = null;
                            } else {
                                itemEntity.pageUrl = statement.getText(columnIndexOrThrow11);
                            }
                            arrayList.add(itemEntity);
                        } else {
                            return arrayList;
                        }
                    }
                } finally {
                    // Runs after the return too, so the list is complete before the statement is
                    // released.
                    statement.close();
                }
            }
            case 1: {
                int argument = this.argument;
                // ORDER BY id DESC LIMIT 1 keeps only the newest row. With ids 3, 7 and 9 in
                // razdel 2, the list holds only row 9; it is empty when razdel has no rows.
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare("SELECT * FROM items WHERE razdel = ? ORDER BY id DESC LIMIT 1");
                try {
                    statement.bindLong(1, argument);
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lid");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "liked");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "razdel");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "page");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position");
                    int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pageUrl");
                    ArrayList arrayList = new ArrayList();
                    while (true) {
                        // Row mapping is identical to kind 0, so a change to the ItemEntity
                        // columns must be made in both branches.
                        if (statement.step()) {
                            ItemEntity itemEntity = new ItemEntity();
                            itemEntity.id = (int) statement.getLong(columnIndexOrThrow);
                            itemEntity.lid = (int) statement.getLong(columnIndexOrThrow2);
                            itemEntity.status = (int) statement.getLong(columnIndexOrThrow3);
                            itemEntity.liked = (int) statement.getLong(columnIndexOrThrow4);
                            if (statement.isNull(columnIndexOrThrow5)) {
                                itemEntity.url = null;
                            } else {
                                itemEntity.url = statement.getText(columnIndexOrThrow5);
                            }
                            itemEntity.razdel = (int) statement.getLong(columnIndexOrThrow6);
                            if (statement.isNull(columnIndexOrThrow7)) {
                                itemEntity.time = null;
                            } else {
                                itemEntity.time = statement.getText(columnIndexOrThrow7);
                            }
                            if (statement.isNull(columnIndexOrThrow8)) {
                                itemEntity.logo = null;
                            } else {
                                itemEntity.logo = statement.getText(columnIndexOrThrow8);
                            }
                            itemEntity.page = (int) statement.getLong(columnIndexOrThrow9);
                            itemEntity.position = (int) statement.getLong(columnIndexOrThrow10);
                            if (statement.isNull(columnIndexOrThrow11)) {
                                itemEntity.pageUrl = null;
                            } else {
                                itemEntity.pageUrl = statement.getText(columnIndexOrThrow11);
                            }
                            arrayList.add(itemEntity);
                        } else {
                            return arrayList;
                        }
                    }
                } finally {
                    statement.close();
                }
            }
            case 2: {
                int argument = this.argument;
                // sectionType is the primary key, so at most one row can match.
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare("SELECT lastId FROM user_state WHERE sectionType = ? LIMIT 1");
                try {
                    statement.bindLong(1, argument);
                    // Returns a boxed Integer, or null when no row exists or lastId is NULL. For
                    // example, a row with sectionType 1 and lastId 40 gives 40, and sectionType 9
                    // with no row gives null.
                    return statement.step() && !statement.isNull(0) ? Integer.valueOf((int) statement.getLong(0)) : null;
                } finally {
                    statement.close();
                }
            }
            case 3: {
                int argument = this.argument;
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare("DELETE FROM user_state WHERE sectionType = ?");
                try {
                    statement.bindLong(1, argument);
                    // One step executes the DELETE; a sectionType with no row deletes nothing and
                    // still completes normally.
                    statement.step();
                } finally {
                    statement.close();
                }
                // A delete produces no value, so this kind returns null.
                return null;
            }

            case 4: {
                int argument = this.argument;
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare("SELECT lastDate FROM user_state WHERE sectionType = ? LIMIT 1");
                try {
                    statement.bindLong(1, argument);
                    // null covers both a missing row and a NULL lastDate, so callers cannot tell
                    // the two apart.
                    return statement.step() && !statement.isNull(0) ? statement.getText(0) : null;
                } finally {
                    statement.close();
                }
            }
            case 5: {
                int argument = this.argument;
                // COUNT(*) yields one row even when nothing matches, and because sectionType is
                // the primary key the value is 0 or 1.
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare("SELECT COUNT(*) FROM user_state WHERE sectionType = ?");
                try {
                    statement.bindLong(1, argument);
                    if (statement.step()) {
                        return (int) statement.getLong(0);
                    }
                    // Fallback if step produces no row; the result is boxed to Integer either way.
                    return 0;
                } finally {
                    statement.close();
                }
            }
            // Any other kind never returns a value. It ends by throwing, and the message reports
            // argument, not kind.
            default: {
                ((Integer) connection).intValue();
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + this.argument + ".");
            }
        }
    }
}
