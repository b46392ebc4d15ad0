/*
 * Declares the Room queries for the user_state table, whose rows are keyed by sectionType. They
 * read the saved lastId or lastDate, insert a row with replace-on-conflict, delete or count a
 * section's rows, and update a section's position in place.
 */
package app.db;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calbero.images.db.UserStateEntity;

public interface UserStateDao {

    @Query("SELECT lastId FROM user_state WHERE sectionType = :sectionType LIMIT 1")
    Integer getLastIdSync(int sectionType);

    @Query("SELECT lastDate FROM user_state WHERE sectionType = :sectionType LIMIT 1")
    String getLastDateSync(int sectionType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserStateEntity state);

    @Query("DELETE FROM user_state WHERE sectionType = :sectionType")
    void deleteBySectionType(int sectionType);

    @Query("SELECT COUNT(*) FROM user_state WHERE sectionType = :sectionType")
    int countBySectionType(int sectionType);

    @Query("UPDATE user_state SET lastId = :lastId, lastDate = :lastDate WHERE sectionType = :sectionType")
    void updateCursor(int lastId, int sectionType, String lastDate);
}
