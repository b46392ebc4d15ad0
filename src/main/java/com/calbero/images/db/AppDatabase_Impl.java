/*
 * Supplies the concrete database behind AppDatabase. It gives Room an open delegate, an
 * invalidation tracker watching items and user_state, a clear routine for both tables, and empty
 * type-converter and auto-migration collections. The two DAO getters create their objects lazily
 * with double-checked locking on this instance, so all callers of one database share one
 * ItemRepository and one LastPositionDao.
 */
package com.calbero.images.db;

import store.LastPositionDao;

import app.db.AppDatabaseOpenDelegate;
import app.db.InsertAdapter;
import app.db.ItemDao;
import app.db.ItemRepository;
import app.db.ItemUpdateAdapter;
import app.db.UserStateDao;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until itemDao() first runs. It is volatile so the unlocked read in itemDao() sees a
  // repository whose fields were all set before it was published.
  public volatile ItemRepository itemDaoImpl;

  // Null until userStateDao() first runs, and read without locking on the fast path, which is why
  // it is volatile.
  public volatile LastPositionDao userStateDaoImpl;

  @Override
  @NonNull
  public final RoomOpenDelegateMarker createOpenDelegate() {
    final RoomOpenDelegateMarker _openDelegate = new AppDatabaseOpenDelegate(this);
    return _openDelegate;
  }

  /** Lets AppDatabaseOpenDelegate reach RoomDatabase's protected tracker setup on open. */
  public final void initInvalidationTracker(@NonNull SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so the tracker watches only the two named tables. These
    // names must match the tableName values of the entities.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "items", "user_state");
  }

  @Override
  public final void clearAllTables() {
    // Empties both entity tables. A table added to @Database would need listing here as well as in
    // createInvalidationTracker.
    performClear(false, "items", "user_state");
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs type converters, so both map to the same empty list.
    final List<Class<?>> _noConverters = Collections.emptyList();
    _typeConvertersMap.put(ItemDao.class, _noConverters);
    _typeConvertersMap.put(UserStateDao.class, _noConverters);
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The schema is at version 1 with no auto migrations, so this set and the migration list below
    // are returned empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public final ItemDao itemDao() {
    // Fast path without locking; only calls that find the field null take the monitor.
    if (itemDaoImpl != null) {
      return itemDaoImpl;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the repository
        // between the first check and entering the block.
        if(itemDaoImpl == null) {
          // The host and both adapters are set on the local object before it is stored in the
          // volatile field, so no thread can see a half-built repository.
          final ItemRepository _impl = new ItemRepository();
          _impl.host = this;
          _impl.itemInsertAdapter = new InsertAdapter(0);
          _impl.itemUpdateAdapter = new ItemUpdateAdapter();
          itemDaoImpl = _impl;
        }
        return itemDaoImpl;
      }
    }
  }

  @Override
  public final UserStateDao userStateDao() {
    if (userStateDaoImpl != null) {
      return userStateDaoImpl;
    } else {
      synchronized(this) {
        if(userStateDaoImpl == null) {
          // Built on first use and then kept for the life of this database object.
          userStateDaoImpl = new LastPositionDao(this);
        }
        return userStateDaoImpl;
      }
    }
  }
}
