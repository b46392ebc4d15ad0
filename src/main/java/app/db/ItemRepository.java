/*
 * Carries out the item DAO operations by passing a small action object to DBUtil.performBlocking
 * on the host database. Read methods pass isReadOnly true with no transaction, and write methods
 * pass isReadOnly false inside a transaction. A numeric selector chooses between the two
 * behaviours each action class holds. The host and both adapters must be set before any method is
 * called, because the no-argument constructor leaves all three null.
 */
package app.db;

import androidx.room.util.DBUtil;

import com.calbero.images.db.AppDatabase_Impl;
import com.calbero.images.db.ItemEntity;

import java.util.List;

/**
 * The items DAO that AppDatabase_Impl creates: host holds that database, and the two adapters are
 * the ones WriteAction runs for inserts and updates.
 */
public final class ItemRepository implements ItemDao {
    /**
     * Cast to AppDatabase_Impl on every call, so any other type here throws ClassCastException.
     */
    public Object host;
    public Object itemInsertAdapter;
    public Object itemUpdateAdapter;

    @Override
    public void clearAll() {
        // Uses the same action class as clearOldEntries; only the selector differs (0 here, 1
        // there).
        DBUtil.performBlocking((AppDatabase_Impl) host, false, true, new ClearAllAction(0));
    }

    @Override
    public void clearOldEntries() {
        DBUtil.performBlocking((AppDatabase_Impl) host, false, true, new ClearAllAction(1));
    }

    @Override
    public List getAllLikedRows(int type) {
        // The action returns an untyped Object, which is cast to List without checking its
        // elements.
        return (List) DBUtil.performBlocking((AppDatabase_Impl) host, true, false, new DaoQueryFunction(type, 0));
    }

    @Override
    public List getLastRow(int type) {
        return (List) DBUtil.performBlocking((AppDatabase_Impl) host, true, false, new DaoQueryFunction(type, 1));
    }

    @Override
    public ItemEntity getOneData(final int id, final int type) {
        // Selector 0 reads one row. markItemAsWatched uses the same class with selector 1 to
        // write.
        return (ItemEntity) DBUtil.performBlocking((AppDatabase_Impl) host, true, false,
                new ItemLookupAction(id, type, 0));
    }

    @Override
    public void insertItem(ItemEntity item) {
        // Passes this so that WriteAction can reach the insert and update adapters; selector 0
        // inserts and 1 updates.
        DBUtil.performBlocking((AppDatabase_Impl) host, false, true,
                new WriteAction(0, this, item));
    }

    @Override
    public void markItemAsWatched(final int id, final int type) {
        DBUtil.performBlocking((AppDatabase_Impl) host, false, true,
                new ItemLookupAction(id, type, 1));
    }

    @Override
    public void update(ItemEntity item) {
        DBUtil.performBlocking((AppDatabase_Impl) host, false, true,
                new WriteAction(1, this, item));
    }

    @Override
    public void updateLike(final int like, final int id, final int type) {
        // The action takes its arguments as (id, like, type), not in this method's (like, id,
        // type) order.
        DBUtil.performBlocking((AppDatabase_Impl) host, false, true,
                new LikeUpdateAction(id, like, type));

    }

    public ItemRepository() {}

}
