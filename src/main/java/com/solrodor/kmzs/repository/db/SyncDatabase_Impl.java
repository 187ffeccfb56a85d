/*
 * Builds the Room database behind SyncDatabase with eight tables covering sessions, messages,
 * slide tasks, the claw conversation tables and slide documents. Opening goes through the
 * configured helper factory with SyncDatabaseSchema as the schema delegate. That delegate reads
 * and writes this object's inherited callback list and connection through the static accessors at
 * the end. clearAllTables empties every table in one transaction, then checkpoints and compacts
 * the file. Each DAO getter creates its DAO on first use and returns that same instance
 * afterwards, whatever the calling thread.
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

import unnamed.ClawAttachmentDao;
import unnamed.ClawConversationDao;
import unnamed.ClawDatabase;
import unnamed.MessageDao;
import unnamed.MessageDao2;
import unnamed.PptTaskDao;
import unnamed.SessionDao;
import unnamed.SlidesDocDao;
import unnamed.SyncDatabaseSchema;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncDatabase_Impl extends SyncDatabase {
  // These eight DAO fields are volatile because their getters read them without holding the lock.
  // Once a field is non-null it is never reassigned by this class.
  public volatile SessionDao sessionDao;

  public volatile MessageDao messageDao;

  public volatile PptTaskDao pptTaskDao;

  public volatile ClawConversationDao clawConversationDao;

  public volatile MessageDao2 clawMessageDao;

  public volatile ClawDatabase clawPartDao;

  public volatile ClawAttachmentDao clawAttachmentDao;

  public volatile SlidesDocDao slidesDocDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The two strings are schema hashes handed to RoomOpenHelper. When the database opens, the
    // stored hash must match the first one or a migration must apply, otherwise opening throws.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new SyncDatabaseSchema(this), "312ce99cf219cc7bca92540ad3d6b64f", "1adba79a3649ccff1e77a43881ca6ee1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the configuration decides which SQLite implementation backs the helper;
    // nothing touches the file until a database is first requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The order and spelling of these names must match the table names used in queries, since
    // observers subscribe by name. A table missing here never triggers reactive query updates.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "session","message","ppt_task","claw_conversation","claw_message","claw_part","claw_attachment","slides_doc");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread: eight table deletes plus a VACUUM can take long enough to
    // stall the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Lasts only for this transaction; foreign-key violations are counted rather than raised
      // until commit, so tables can be emptied in any order.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Each delete runs inside the single transaction begun above. Either all eight tables end up
      // empty or, after a failure, none of them changes.
      _db.execSQL("DELETE FROM `session`");
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `ppt_task`");
      _db.execSQL("DELETE FROM `claw_conversation`");
      _db.execSQL("DELETE FROM `claw_message`");
      _db.execSQL("DELETE FROM `claw_part`");
      _db.execSQL("DELETE FROM `claw_attachment`");
      _db.execSQL("DELETE FROM `slides_doc`");
      super.setTransactionSuccessful();
    } finally {
      // Always reached. If an exception skipped setTransactionSuccessful, ending the transaction
      // rolls back every delete made so far.
      super.endTransaction();
      // The returned cursor is closed at once; the query is run only for its side effect of a full
      // checkpoint.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // Runs only when no caller-owned transaction is still open, because SQLite rejects VACUUM
        // inside one.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // All eight DAOs, including the ClawDatabase instance that serves claw_part, map to empty
    // lists, so no type converters must be registered with the builder.
    _typeConvertersMap.put(SessionDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MessageDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PptTaskDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ClawConversationDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(MessageDao2.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ClawDatabase.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ClawAttachmentDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SlidesDocDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returned empty; there are no auto-migration specs to supply.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations; any schema change needs a migration passed to the builder or a
    // destructive fallback.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SessionDao sessionDao() {
    // The same lazy pattern is used by every getter below: a fast unlocked check, then a locked
    // re-check so that exactly one DAO is ever constructed per database.
    if (sessionDao != null) {
      return sessionDao;
    } else {
      synchronized(this) {
        if(sessionDao == null) {
          sessionDao = new SessionDao(this);
        }
        return sessionDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new MessageDao(this);
        }
        return messageDao;
      }
    }
  }

  @Override
  public PptTaskDao pptTaskDao() {
    if (pptTaskDao != null) {
      return pptTaskDao;
    } else {
      synchronized(this) {
        if(pptTaskDao == null) {
          pptTaskDao = new PptTaskDao(this);
        }
        return pptTaskDao;
      }
    }
  }

  @Override
  public ClawConversationDao clawConversationDao() {
    if (clawConversationDao != null) {
      return clawConversationDao;
    } else {
      synchronized(this) {
        if(clawConversationDao == null) {
          clawConversationDao = new ClawConversationDao(this);
        }
        return clawConversationDao;
      }
    }
  }

  @Override
  public MessageDao2 clawMessageDao() {
    if (clawMessageDao != null) {
      return clawMessageDao;
    } else {
      synchronized(this) {
        if(clawMessageDao == null) {
          clawMessageDao = new MessageDao2(this);
        }
        return clawMessageDao;
      }
    }
  }

  @Override
  public ClawDatabase clawPartDao() {
    if (clawPartDao != null) {
      return clawPartDao;
    } else {
      synchronized(this) {
        if(clawPartDao == null) {
          // clawPartDao is served by a ClawDatabase object built on this database, cached like the
          // other DAOs.
          clawPartDao = new ClawDatabase(this);
        }
        return clawPartDao;
      }
    }
  }

  @Override
  public ClawAttachmentDao clawAttachmentDao() {
    if (clawAttachmentDao != null) {
      return clawAttachmentDao;
    } else {
      synchronized(this) {
        if(clawAttachmentDao == null) {
          clawAttachmentDao = new ClawAttachmentDao(this);
        }
        return clawAttachmentDao;
      }
    }
  }

  @Override
  public SlidesDocDao slidesDocDao() {
    if (slidesDocDao != null) {
      return slidesDocDao;
    } else {
      synchronized(this) {
        if(slidesDocDao == null) {
          slidesDocDao = new SlidesDocDao(this);
        }
        return slidesDocDao;
      }
    }
  }

  /**
   * Accessors for the open-helper delegate, which lives outside this class: the callback list
   * (read on create, open and destructive migration), the opened connection and the invalidation
   * tracker set-up.
   */
  public static List<? extends RoomDatabase.Callback> getCallbacks(final SyncDatabase_Impl db) {
    // All three callback accessors return the same list object, so a change seen through one is
    // seen through the others.
    return db.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksView(final SyncDatabase_Impl db) {
    return db.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksList(final SyncDatabase_Impl db) {
    return db.mCallbacks;
  }

  public static void setDatabase(final SyncDatabase_Impl db, final SupportSQLiteDatabase database) {
    // Installs the connection opened by the helper, which later inherited database calls read. It
    // has to happen before the invalidation tracker is set up with that connection.
    db.mDatabase = database;
  }

  @Override
  public void internalInitInvalidationTracker(@NonNull final SupportSQLiteDatabase database) {
    super.internalInitInvalidationTracker(database);
  }
}
