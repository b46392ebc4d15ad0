/*
 * Performs one deferred write when invoked with a SQLiteConnection, dispatching on kind to an item
 * insert, an item update or a user-state insert through an adapter held by the holder object. The
 * holder and entity must match the kind: kinds 0 and 1 expect an ItemRepository with an
 * ItemEntity, and any other kind expects a LastPositionDao with a UserStateEntity, otherwise a
 * cast throws. It returns null in every case.
 */
package app.db;

import androidx.sqlite.SQLiteConnection;

import com.calbero.images.db.ItemEntity;
import com.calbero.images.db.UserStateEntity;

import kotlin.jvm.functions.Function1;

import store.LastPositionDao;

public final class WriteAction implements Function1 {
    // 0 inserts an item, 1 updates an item, any other value stores a user state
    public final int kind;
    public final Object holder, entity;

    public WriteAction(int kind, Object holder, Object entity) {
        this.kind = kind;
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object entity = this.entity;
        Object holder = this.holder;
        switch (i) {
            case 0: {
                ItemRepository itemRepository = (ItemRepository) holder;
                ItemEntity itemEntity = (ItemEntity) entity;
                // The adapter's own kind decides the table. An item insert works only if this
                // InsertAdapter was built with kind 0; otherwise its bind casts the ItemEntity to
                // UserStateEntity and fails.
                SQLiteConnection connection = (SQLiteConnection) obj;
                ((InsertAdapter) itemRepository.itemInsertAdapter).insert(connection, itemEntity);
                break;
            }
            case 1: {
                ItemRepository itemRepository = (ItemRepository) holder;
                ItemEntity itemEntity = (ItemEntity) entity;
                SQLiteConnection connection = (SQLiteConnection) obj;
                ((ItemUpdateAdapter) itemRepository.itemUpdateAdapter).handle(connection, itemEntity);
                break;
            }
            default: {
                LastPositionDao lastPositionDao = (LastPositionDao) holder;
                UserStateEntity userStateEntity = (UserStateEntity) entity;
                SQLiteConnection connection = (SQLiteConnection) obj;
                ((InsertAdapter) lastPositionDao.userStateInsertAdapter).insert(connection, userStateEntity);
                break;
            }
        }
        return null;
    }
}
