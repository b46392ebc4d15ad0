package com.calbero.images.db;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "items",
        indices = {
                @Index(value = "razdel"),
                @Index(value = "lid"),
                @Index(value = "status"),
                @Index(value = "liked")      // избранное
        }
)
public class ItemEntity {
    // Left at 0 on insert so Room assigns the next id.
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String url;
    public String pageUrl;
    public String time;
    public String logo;
    public int razdel;
    public int lid;
    public int status;
    public int liked;
    public int position;
    public int page;
}
