/*
 * Room open delegate for version 1 of a two-table schema. createAllTables builds items and
 * user_state with their indices and records the identity hash, dropAllTables removes both tables,
 * and onValidateSchema compares the live tables with the expected column and index descriptions.
 * onOpen hands each connection to the database's invalidation tracker, and onPreMigrate drops FTS
 * sync triggers before a migration runs.
 */
package app.db;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

import app.util.Helpers;

import com.calbero.images.db.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabaseOpenDelegate extends RoomOpenDelegate {
    public final AppDatabase_Impl database;

    public AppDatabaseOpenDelegate(AppDatabase_Impl appDatabase_Impl) {
        // The first hash must equal the identity_hash written by createAllTables, because Room
        // compares the stored value with it when the database opens.
        super(1, "7c8aa86744eec98393a1d529964708cc", "4819f0347548281969068529cfbfa161");
        this.database = appDatabase_Impl;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // id is AUTOINCREMENT, so SQLite does not reuse the id of a deleted row; ItemDao's
        // newest-row and pruning queries rely on ordering by id.
        Helpers.execSql(connection, "CREATE TABLE IF NOT EXISTS `items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lid` INTEGER NOT NULL, `status` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `url` TEXT, `razdel` INTEGER NOT NULL, `time` TEXT, `logo` TEXT, `page` INTEGER NOT NULL, `position` INTEGER NOT NULL, `pageUrl` TEXT)");
        Helpers.execSql(connection, "CREATE INDEX IF NOT EXISTS `index_items_razdel` ON `items` (`razdel`)");
        Helpers.execSql(connection, "CREATE INDEX IF NOT EXISTS `index_items_lid` ON `items` (`lid`)");
        Helpers.execSql(connection, "CREATE INDEX IF NOT EXISTS `index_items_status` ON `items` (`status`)");
        Helpers.execSql(connection, "CREATE INDEX IF NOT EXISTS `index_items_liked` ON `items` (`liked`)");
        // sectionType is the only primary key, so each value has at most one user_state row; the
        // extra unique index on it must exist because validation expects it.
        Helpers.execSql(connection, "CREATE TABLE IF NOT EXISTS `user_state` (`sectionType` INTEGER NOT NULL, `lastId` INTEGER NOT NULL, `lastDate` TEXT, PRIMARY KEY(`sectionType`))");
        Helpers.execSql(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_user_state_sectionType` ON `user_state` (`sectionType`)");
        Helpers.execSql(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, and INSERT OR REPLACE keeps it a single row when this
        // runs again.
        Helpers.execSql(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c8aa86744eec98393a1d529964708cc')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // Only the two entity tables are dropped; room_master_table stays in place.
        Helpers.execSql(connection, "DROP TABLE IF EXISTS `items`");
        Helpers.execSql(connection, "DROP TABLE IF EXISTS `user_state`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Runs on each open so the database's invalidation tracker is set up against this
        // connection.
        this.database.initInvalidationTracker(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Each entry is Column(name, type, notNull, primaryKeyPosition, default, createdFrom).
        // primaryKeyPosition 1 marks id as the only key column and 0 marks the rest. notNull must
        // match the CREATE statement; for example url is false because it is TEXT without NOT
        // NULL.
        HashMap hashMap = new HashMap(11);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("lid", new TableInfo.Column("lid", "INTEGER", true, 0, null, 1));
        hashMap.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        hashMap.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, 1));
        hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        hashMap.put("razdel", new TableInfo.Column("razdel", "INTEGER", true, 0, null, 1));
        hashMap.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        hashMap.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, 1));
        hashMap.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        hashMap.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        hashMap.put("pageUrl", new TableInfo.Column("pageUrl", "TEXT", false, 0, null, 1));
        // Empty set, because items declares no foreign keys.
        HashSet hashSet = new HashSet(0);
        HashSet hashSet2 = new HashSet(4);
        // Index name, uniqueness, column and ASC order must each equal the CREATE INDEX
        // statements, or validation fails.
        hashSet2.add(new TableInfo.Index("index_items_razdel", false, Arrays.asList("razdel"), Arrays.asList("ASC")));
        hashSet2.add(new TableInfo.Index("index_items_lid", false, Arrays.asList("lid"), Arrays.asList("ASC")));
        hashSet2.add(new TableInfo.Index("index_items_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        hashSet2.add(new TableInfo.Index("index_items_liked", false, Arrays.asList("liked"), Arrays.asList("ASC")));
        TableInfo tableInfo = new TableInfo("items", hashMap, hashSet, hashSet2);
        // TableInfo.read inspects the live table. Any difference in columns, foreign keys or
        // indices fails the check, and the message prints both descriptions.
        TableInfo read = TableInfo.read(connection, "items");
        if (!tableInfo.equals(read)) {
            // items is checked first and a mismatch returns at once, so user_state is only checked
            // after items matches.
            return new RoomOpenDelegate.ValidationResult(false, "items(com.calbero.images.db.ItemEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(3);
        hashMap2.put("sectionType", new TableInfo.Column("sectionType", "INTEGER", true, 1, null, 1));
        hashMap2.put("lastId", new TableInfo.Column("lastId", "INTEGER", true, 0, null, 1));
        hashMap2.put("lastDate", new TableInfo.Column("lastDate", "TEXT", false, 0, null, 1));
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(1);
        // Unique is true here, mirroring CREATE UNIQUE INDEX.
        hashSet4.add(new TableInfo.Index("index_user_state_sectionType", true, Arrays.asList("sectionType"), Arrays.asList("ASC")));
        TableInfo tableInfo2 = new TableInfo("user_state", hashMap2, hashSet3, hashSet4);
        TableInfo read2 = TableInfo.read(connection, "user_state");
        // This is the only path that returns true, so success needs both tables to match.
        if (tableInfo2.equals(read2)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        return new RoomOpenDelegate.ValidationResult(false, "user_state(com.calbero.images.db.UserStateEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
    }
}
