/*
 * Row type of user_state, keyed by sectionType so each section has one row holding its lastDate
 * and lastId.
 */
package com.calbero.images.db;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "user_state",
        indices = {
                @Index(value = "sectionType", unique = true)
        }
)
public class UserStateEntity {
    @PrimaryKey
    public int sectionType;
    public String lastDate;
    public int lastId;
}
