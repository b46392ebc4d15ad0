/*
 * Supplies Room with the SQL and the parameter binding for inserting either an item row or a
 * user-state row, chosen by the kind fixed at construction. Room's insert call takes the statement
 * text from createQuery, prepares it, and hands the prepared statement and the entity to bind
 * before running it. The two methods must therefore agree on placeholder order and on which entity
 * class belongs to each kind.
 */
package app.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.calbero.images.db.ItemEntity;
import com.calbero.images.db.UserStateEntity;

public final class InsertAdapter extends EntityInsertAdapter {
    // 0 inserts into items, any other value into user_state
    public final int kind;

    public InsertAdapter(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Kind 0 aborts on a constraint conflict and wraps the id in nullif, so an id of 0 is
        // stored as NULL rather than 0; every other kind replaces any conflicting user_state row
        // with the new one.
        switch (this.kind) {
            case 0:
                return "INSERT OR ABORT INTO `items` (`id`,`lid`,`status`,`liked`,`url`,`razdel`,`time`,`logo`,`page`,`position`,`pageUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `user_state` (`sectionType`,`lastId`,`lastDate`) VALUES (?,?,?)";
        }
    }

    @Override
    public final void bind(SQLiteStatement sqlStatement, Object obj) {
        int i = this.kind;
        Object entity = obj;
        switch (i) {
            case 0:
                // Passing anything but an ItemEntity to a kind-0 adapter fails here with a
                // ClassCastException; placeholders 1 to 11 follow the column list in createQuery.
                ItemEntity itemEntity = (ItemEntity) entity;
                sqlStatement.bindLong(1, itemEntity.id);
                sqlStatement.bindLong(2, itemEntity.lid);
                sqlStatement.bindLong(3, itemEntity.status);
                sqlStatement.bindLong(4, itemEntity.liked);
                String url = itemEntity.url;
                // Each nullable string gets bindNull when absent, so bindText only ever receives
                // non-null text.
                if (url == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindText(5, url);
                }
                sqlStatement.bindLong(6, itemEntity.razdel);
                String time = itemEntity.time;
                if (time == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindText(7, time);
                }
                String logo = itemEntity.logo;
                if (logo == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindText(8, logo);
                }
                sqlStatement.bindLong(9, itemEntity.page);
                sqlStatement.bindLong(10, itemEntity.position);
                String pageUrl = itemEntity.pageUrl;
                if (pageUrl == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindText(11, pageUrl);
                }
                break;
            default:
                // Any kind other than 0 expects a UserStateEntity, bound in order to the three
                // user_state placeholders.
                UserStateEntity userStateEntity = (UserStateEntity) entity;
                sqlStatement.bindLong(1, userStateEntity.sectionType);
                sqlStatement.bindLong(2, userStateEntity.lastId);
                String lastDate = userStateEntity.lastDate;
                if (lastDate == null) {
                    sqlStatement.bindNull(3);
                    break;
                } else {
                    sqlStatement.bindText(3, lastDate);
                    break;
                }
        }
    }
}
