/*
 * Gives Room the UPDATE statement and bindings that overwrite every column of the items row whose
 * id equals the entity's id. Room's handle call prepares createQuery, calls bind with the entity
 * and runs the statement. UPDATE OR ABORT stops the statement on a constraint conflict, and an id
 * that matches no row changes nothing.
 */
package app.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import com.calbero.images.db.ItemEntity;

public final class ItemUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    public ItemUpdateAdapter() {
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `items` SET `id` = ?,`lid` = ?,`status` = ?,`liked` = ?,`url` = ?,`razdel` = ?,`time` = ?,`logo` = ?,`page` = ?,`position` = ?,`pageUrl` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        ItemEntity itemEntity = (ItemEntity) obj;
        // Placeholders 1 to 11 follow the SET list in order, and null strings are bound as NULL.
        statement.bindLong(1, itemEntity.id);
        statement.bindLong(2, itemEntity.lid);
        statement.bindLong(3, itemEntity.status);
        statement.bindLong(4, itemEntity.liked);
        String url = itemEntity.url;
        if (url == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, url);
        }
        statement.bindLong(6, itemEntity.razdel);
        String time = itemEntity.time;
        if (time == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, time);
        }
        String logo = itemEntity.logo;
        if (logo == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, logo);
        }
        statement.bindLong(9, itemEntity.page);
        statement.bindLong(10, itemEntity.position);
        String pageUrl = itemEntity.pageUrl;
        if (pageUrl == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, pageUrl);
        }
        // The twelfth placeholder reuses id for the WHERE clause, so the id column is rewritten
        // with the value it already holds.
        statement.bindLong(12, itemEntity.id);
    }
}
