/*
 * Room DAO for the items table. updateLike, markItemAsWatched and getOneData find rows by lid
 * together with razdel, whereas update matches the entity's id key.
 */
package app.db;

import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.calbero.images.db.ItemEntity;

import java.util.List;

public interface ItemDao {
    @Insert
    void insertItem(ItemEntity item);

    @Update
    void update(ItemEntity row);

    @Query("UPDATE items SET liked = :like WHERE lid = :rowId AND razdel = :razdel")
    void updateLike(int like, int rowId, int razdel);

    /**
     * Always writes status 1; if several rows share lid and razdel, all of them are marked.
     */
    @Query("UPDATE items SET status = 1 WHERE lid = :itemId AND razdel = :razdel")
    void markItemAsWatched(int itemId, int razdel);

    @Query("SELECT * FROM items WHERE lid = :id AND razdel = :razdel LIMIT 1")
    ItemEntity getOneData(int id, int razdel);

    @Query("SELECT * FROM items WHERE razdel = :razdel AND liked = 1")
    List<ItemEntity> getAllLikedRows(int razdel);

    @Query("DELETE FROM items")
    void clearAll();

    /**
     * Keeps the 500 rows with the highest id across every razdel; with ids 1 to 520, rows 1 to 20
     * are deleted.
     */
    @Query("DELETE FROM items WHERE id NOT IN (SELECT id FROM items ORDER BY id DESC LIMIT 500)")
    void clearOldEntries();

    /**
     * Returns a List even though LIMIT 1 caps it at one element; it is empty when razdel has no
     * rows.
     */
    @Query("SELECT * FROM items WHERE razdel = :razdel ORDER BY id DESC LIMIT 1")
    List<ItemEntity> getLastRow(int razdel);
}
