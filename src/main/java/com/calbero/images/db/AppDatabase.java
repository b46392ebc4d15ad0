/*
 * Declares a Room database over the items and user_state tables. getInstance hands out one shared
 * instance. It builds that instance on the first call and attaches ItemsDatabaseCallback.
 */
package com.calbero.images.db;

import app.db.ItemDao;
import app.db.ItemsDatabaseCallback;
import app.db.UserStateDao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {ItemEntity.class, UserStateEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static volatile AppDatabase instance;

    public abstract ItemDao itemDao();
    public abstract UserStateDao userStateDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the shared instance does not hold the Context
            // passed in. Calls after the first ignore their context argument.
            instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "videos_database"
                    )
                    .addCallback(new ItemsDatabaseCallback())
                    .build();
        }
        return instance;
    }
}
