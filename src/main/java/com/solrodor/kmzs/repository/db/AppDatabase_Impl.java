/*
 * Builds the Room database behind AppDatabase: it opens SQLite through the configured helper
 * factory, registers six tables with the invalidation tracker, clears them on request and hands
 * out one lazily created instance of each DAO. The schema callbacks live in ChatDatabaseDelegate.
 * That delegate reaches back into this class through the static accessors near the end. The
 * inherited RoomDatabase state (callback list, open connection, tracker) is therefore shared
 * between the two classes. DAO getters may be called from any thread, and each returns the same
 * object for the life of this database.
 */
package com.solrodor.kmzs.repository.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AgentSessionDao;
import unnamed.AskFileDao;
import unnamed.AskFileDao2;
import unnamed.ChatDao;
import unnamed.ChatDatabaseDelegate;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled once by its getter below. The getters read it without
  // a lock on the fast path, so it is volatile: a thread that sees a non-null value also sees the
  // fully constructed DAO.
  public volatile ChatDao askFileDao;

  public volatile AgentSessionDao chatContentDao;

  public volatile AskFileDao webReferDao;

  public volatile AskFileDao2 chatDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper runs the delegate's create, open and migration steps. On open it compares the
    // first hash string with the one stored in the database file, and if they differ with no
    // migration path, opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new ChatDatabaseDelegate(this), "0427aafbf8cafcceaf39d2a0fe101f03", "750a7a902a39df668b9f6603a72212b8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // Only builds the helper; the file is not opened until the first call to getWritableDatabase
    // or getReadableDatabase.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to any of these tables notify observers registered by table name, so a new table must
    // be added here as well. The empty maps mean there are no shadow tables or views to track.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat","chat_content","web_refer","ask_file","agent_session","agent_chat");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit, so the order of the deletes cannot break a
      // parent–child constraint partway through.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `chat`");
      _db.execSQL("DELETE FROM `chat_content`");
      _db.execSQL("DELETE FROM `web_refer`");
      _db.execSQL("DELETE FROM `ask_file`");
      _db.execSQL("DELETE FROM `agent_session`");
      _db.execSQL("DELETE FROM `agent_chat`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, so a failed delete still ends the transaction; without
      // setTransactionSuccessful it rolls back and every table keeps its rows.
      super.endTransaction();
      // Copies the write-ahead log back into the main file before VACUUM, so the space freed by
      // the deletes can be reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if the caller has its own outer transaction open,
      // compaction is skipped and the deletes still stand.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps every DAO to an empty list, meaning none of them needs a type converter supplied at
    // build time.
    _typeConvertersMap.put(ChatDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AskFileDao2.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AgentSessionDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AskFileDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set and empty list: this database declares no auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ChatDao sessionDao() {
    // Double-checked locking: the unlocked read avoids synchronizing once the DAO exists, and the
    // second null check inside the lock stops two racing threads from each constructing one.
    if (askFileDao != null) {
      return askFileDao;
    } else {
      synchronized(this) {
        if(askFileDao == null) {
          askFileDao = new ChatDao(this);
        }
        return askFileDao;
      }
    }
  }

  @Override
  public AgentSessionDao chatContentDao() {
    if (chatContentDao != null) {
      return chatContentDao;
    } else {
      synchronized(this) {
        if(chatContentDao == null) {
          chatContentDao = new AgentSessionDao(this);
        }
        return chatContentDao;
      }
    }
  }

  @Override
  public AskFileDao webReferDao() {
    if (webReferDao != null) {
      return webReferDao;
    } else {
      synchronized(this) {
        if(webReferDao == null) {
          webReferDao = new AskFileDao(this);
        }
        return webReferDao;
      }
    }
  }

  @Override
  public AskFileDao2 chatDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          chatDao = new AskFileDao2(this);
        }
        return chatDao;
      }
    }
  }

  /**
   * Accessors for the open-helper delegate, which lives outside this class: the callback list
   * (read on create, open and destructive migration), the opened connection and the invalidation
   * tracker set-up.
   */
  public static List<? extends RoomDatabase.Callback> getCallbacks(final AppDatabase_Impl db) {
    return db.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksView(final AppDatabase_Impl db) {
    return db.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksList(final AppDatabase_Impl db) {
    return db.mCallbacks;
  }

  public static void setDatabase(final AppDatabase_Impl db, final SupportSQLiteDatabase database) {
    db.mDatabase = database;
  }

  @Override
  public void internalInitInvalidationTracker(@NonNull final SupportSQLiteDatabase database) {
    // Adds no behaviour; it passes the opened connection straight to the inherited tracker set-up,
    // which needs the connection to exist before it can run.
    super.internalInitInvalidationTracker(database);
  }
}
