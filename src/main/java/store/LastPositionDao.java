/*
 * Implements the user-state DAO by handing each method to Room's DBUtil.performBlocking along with
 * a small action object. DaoQueryFunction carries the section type and a number that selects the
 * statement; WriteAction and CursorUpdate carry the values to write. Each call returns only after
 * its statement ends, so callers run it on a worker thread such as the app's executor, the way the
 * tests read getLastIdSync(1).
 */
package store;

import androidx.room.util.DBUtil;

import app.db.CursorUpdate;
import app.db.DaoQueryFunction;
import app.db.InsertAdapter;
import app.db.UserStateDao;
import app.db.WriteAction;

import com.calbero.images.db.AppDatabase_Impl;
import com.calbero.images.db.UserStateEntity;

/**
 * The UserStateDao that AppDatabase_Impl creates: each call runs one statement on the database,
 * reads read-only outside a transaction, writes inside one, blocking the calling thread.
 */
public final class LastPositionDao implements UserStateDao {
    public final AppDatabase_Impl database;
    public final InsertAdapter userStateInsertAdapter = new InsertAdapter(1);

    public LastPositionDao(AppDatabase_Impl database) {
        this.database = database;
    }

    @Override
    public Integer getLastIdSync(int sectionType) {
        return (Integer) DBUtil.performBlocking(database, true, false, new DaoQueryFunction(sectionType, 2));
    }

    @Override
    public String getLastDateSync(int sectionType) {
        return (String) DBUtil.performBlocking(database, true, false, new DaoQueryFunction(sectionType, 4));
    }

    @Override
    public void insert(UserStateEntity state) {
        // The entity and this DAO go to WriteAction, which runs inside the transaction.
        DBUtil.performBlocking(database, false, true, new WriteAction(2, this, state));
    }

    @Override
    public void deleteBySectionType(int sectionType) {
        // Deletion uses the same DaoQueryFunction type as the reads, told apart by selector 3, but
        // runs as a write inside a transaction.
        DBUtil.performBlocking(database, false, true, new DaoQueryFunction(sectionType, 3));
    }

    @Override
    public int countBySectionType(int sectionType) {
        return (Integer) DBUtil.performBlocking(database, true, false, new DaoQueryFunction(sectionType, 5));
    }

    @Override
    public void updateCursor(int lastId, int sectionType, String lastDate) {
        // The arguments are reordered for CursorUpdate: lastId, then lastDate, then sectionType.
        DBUtil.performBlocking(database, false, true, new CursorUpdate(lastId, lastDate, sectionType));
    }
}
