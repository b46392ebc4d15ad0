/*
 * When the database is first created, and after the base callback, tries to add user_state rows
 * for sectionType 1, 2 and 3; OR IGNORE skips conflicting rows instead of failing.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ItemsDatabaseCallback extends RoomDatabase.Callback {
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        super.onCreate(db);
        db.execSQL("INSERT OR IGNORE INTO user_state (sectionType) VALUES (1)");
        db.execSQL("INSERT OR IGNORE INTO user_state (sectionType) VALUES (2)");
        db.execSQL("INSERT OR IGNORE INTO user_state (sectionType) VALUES (3)");
    }
}
