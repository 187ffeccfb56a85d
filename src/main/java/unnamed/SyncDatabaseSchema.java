/*
 * Defines the eight-table SQLite schema for Room's open helper and enforces it. On first open it
 * creates the tables and indices and stamps room_master_table with the schema hash. On destructive
 * migration it drops the tables. Each time a connection opens it enables foreign keys and starts
 * invalidation tracking. When asked to validate, it compares each table on disk with the expected
 * columns, keys and indices. The helper calls these methods in its own order. The state they share
 * is the database object held in db, which supplies the callback lists and receives the open
 * connection.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.solrodor.kmzs.repository.db.SyncDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Delegate handed to RoomOpenHelper. The helper calls createAllTables and onCreate for a new file,
 * and onPreMigrate, migrations, onValidateSchema and onPostMigrate for an older one. It calls
 * dropAllTables when falling back to a destructive rebuild, and onOpen once the schema is in
 * place.
 */
public final class SyncDatabaseSchema extends RoomOpenHelper.Delegate {
  /**
   * Owning database object. It is read for the callback lists and written with the live connection
   * in onOpen, so it must be set before the helper calls any method here.
   */
  public final SyncDatabase_Impl db;

  /**
   * Keeps the owning database so later lifecycle calls can reach its callbacks and invalidation
   * tracker; this constructor does no database work of its own.
   */
  public SyncDatabaseSchema(final SyncDatabase_Impl db) {
    // Schema version reported to the helper. A file opened with a lower stored version goes
    // through migration, and a file with the same version goes straight to validation.
    super(4);
    this.db = db;
  }

  /**
   * Builds every table and index on an empty file, then records the schema identity hash. Parent
   * tables are created before the tables whose foreign keys point at them: session before message,
   * and claw_conversation before its three children. The IF NOT EXISTS guards make a rerun on a
   * partly built file skip existing objects rather than fail.
   */
  @Override
  public void createAllTables(final SupportSQLiteDatabase db) {
    // Text primary key id, so callers supply the id. agent_id is the only column here that may
    // hold NULL. Every other column must be written on insert, because none has a default.
    db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `business_code` TEXT NOT NULL, `current_round` INTEGER NOT NULL, `agent_id` TEXT, `server_sync_seq` INTEGER NOT NULL, `summary_json` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `list_visible` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `dialog_cursor` TEXT NOT NULL, `dialog_loaded` INTEGER NOT NULL, `last_preview` TEXT NOT NULL, PRIMARY KEY(`id`))");
    // The local id is assigned by AUTOINCREMENT, which does not reuse ids of deleted rows.
    // Deleting a session row also deletes its message rows through ON DELETE CASCADE, but only on
    // a connection where onOpen has turned foreign keys on.
    db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `request_id` TEXT NOT NULL, `seq` INTEGER NOT NULL, `event` TEXT NOT NULL, `model` TEXT NOT NULL, `role` TEXT NOT NULL, `artifact_type` TEXT NOT NULL, `is_left` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `text` TEXT NOT NULL, `think` TEXT NOT NULL, `status` TEXT NOT NULL, `last_event_id` INTEGER NOT NULL, `web_search` INTEGER NOT NULL, `has_media` INTEGER NOT NULL, `business_code` TEXT NOT NULL, `sync_seq` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `data_json` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // SQLite does not index a child's foreign key column by itself. This index lets session_id
    // lookups and cascade deletes find matching rows without scanning the whole table.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_session_id` ON `message` (`session_id`)");
    // Uniqueness covers all three columns together. The same message_id may appear once per model
    // in a session, for example one row for each of two models, but a second row with the same
    // session, message and model violates the index.
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_session_id_message_id_model` ON `message` (`session_id`, `message_id`, `model`)");
    // No foreign keys. cct_id links rows to other data only by value, so deleting elsewhere never
    // removes these rows.
    db.execSQL("CREATE TABLE IF NOT EXISTS `ppt_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cct_id` INTEGER NOT NULL, `task_id` TEXT NOT NULL, `title` TEXT NOT NULL, `cover_url` TEXT NOT NULL, `page_count` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `gen_time` INTEGER NOT NULL, `state` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `ppt_url` TEXT NOT NULL, `pdf_url` TEXT NOT NULL, `long_image_url` TEXT NOT NULL, `outline_json` TEXT NOT NULL, `outline_id` TEXT NOT NULL, `template_id` TEXT NOT NULL, `template_thumb` TEXT NOT NULL, `params_json` TEXT NOT NULL, `err_code` TEXT NOT NULL, `refunded` INTEGER NOT NULL, `generated_pages` INTEGER NOT NULL, `total_pages` INTEGER NOT NULL, `point_cost` INTEGER NOT NULL, `pages_json` TEXT NOT NULL)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_ppt_task_cct_id` ON `ppt_task` (`cct_id`)");
    // Each task_id may appear in only one row. An insert that repeats an existing task_id hits
    // this unique index, and the caller's conflict strategy decides the outcome.
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ppt_task_task_id` ON `ppt_task` (`task_id`)");
    // Keyed by the text conversation_id. channel is the only nullable column. This table is the
    // parent for claw_message, claw_part and claw_attachment.
    db.execSQL("CREATE TABLE IF NOT EXISTS `claw_conversation` (`conversation_id` TEXT NOT NULL, `agent_id` INTEGER NOT NULL, `server_id` INTEGER NOT NULL, `channel` TEXT, `title` TEXT NOT NULL, `last_message_at` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `max_seq` INTEGER NOT NULL, `min_seq` INTEGER NOT NULL, `running` INTEGER NOT NULL, `hydrated` INTEGER NOT NULL, `unread_count` INTEGER NOT NULL, `automation` INTEGER NOT NULL, PRIMARY KEY(`conversation_id`))");
    // Composite index ordered agent_id, last_message_at, server_id. A query can use it when it
    // filters on agent_id and then filters or sorts on last_message_at; a query on last_message_at
    // alone cannot use it as a prefix.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_conversation_agent_id_last_message_at_server_id` ON `claw_conversation` (`agent_id`, `last_message_at`, `server_id`)");
    // seq may be NULL, unlike most columns. reply_to_message_id has DEFAULT '', so an insert that
    // leaves it out stores an empty string; onValidateSchema expects that same default. Rows
    // cascade-delete with their conversation.
    db.execSQL("CREATE TABLE IF NOT EXISTS `claw_message` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT NOT NULL, `client_message_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `agent_id` INTEGER NOT NULL, `seq` INTEGER, `sender_type` TEXT NOT NULL, `body` TEXT NOT NULL, `content_type` TEXT NOT NULL, `status` TEXT NOT NULL, `task_status` TEXT NOT NULL, `streaming` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `error_code` TEXT NOT NULL, `err_message` TEXT NOT NULL, `model_ref` TEXT NOT NULL, `reply_to_message_id` TEXT NOT NULL DEFAULT '', FOREIGN KEY(`conversation_id`) REFERENCES `claw_conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_conversation_id` ON `claw_message` (`conversation_id`)");
    // Pairs conversation_id with seq so rows in one conversation can be found or ordered by seq.
    // Rows whose seq is NULL still sit in the index.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_conversation_id_seq` ON `claw_message` (`conversation_id`, `seq`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_message_id` ON `claw_message` (`message_id`)");
    // Non-unique, so two rows may share a conversation and client_message_id. Any deduplication on
    // that pair has to happen in the writing code, not in the schema.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_conversation_id_client_message_id` ON `claw_message` (`conversation_id`, `client_message_id`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_message_agent_id` ON `claw_message` (`agent_id`)");
    // Primary key is the pair (message_id, part_id), so one part_id can repeat across messages but
    // not within one. The foreign key points at claw_conversation, not claw_message, so parts are
    // removed when their conversation is deleted, not when a single message is.
    db.execSQL("CREATE TABLE IF NOT EXISTS `claw_part` (`message_id` TEXT NOT NULL, `part_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `sort_index` INTEGER NOT NULL, `part_seq` INTEGER NOT NULL, `type` TEXT NOT NULL, `section` TEXT NOT NULL, `body_text` TEXT NOT NULL, `status` TEXT NOT NULL, `phase` TEXT NOT NULL, `name_key` TEXT NOT NULL, `abstract_name` TEXT NOT NULL, `tool_name` TEXT NOT NULL, `duration_ms` INTEGER, `error` TEXT NOT NULL, `params_json` TEXT NOT NULL, `result_json` TEXT NOT NULL, `children_json` TEXT NOT NULL, PRIMARY KEY(`message_id`, `part_id`), FOREIGN KEY(`conversation_id`) REFERENCES `claw_conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_part_conversation_id` ON `claw_part` (`conversation_id`)");
    // Lets the parts of one message be read back ordered by sort_index without a separate sort.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_part_message_id_sort_index` ON `claw_part` (`message_id`, `sort_index`)");
    // Keyed by attachment_id; size_bytes may be NULL. Like the parts table, rows cascade only from
    // claw_conversation. message_id is a plain indexed column with no constraint behind it.
    db.execSQL("CREATE TABLE IF NOT EXISTS `claw_attachment` (`attachment_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `direction` TEXT NOT NULL, `file_name` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `size_bytes` INTEGER, `url` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`attachment_id`), FOREIGN KEY(`conversation_id`) REFERENCES `claw_conversation`(`conversation_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_attachment_conversation_id` ON `claw_attachment` (`conversation_id`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_claw_attachment_message_id` ON `claw_attachment` (`message_id`)");
    // Standalone table with no foreign keys. Its session_id, message_id and source_ppt_id are
    // plain text, so deleting a session leaves these rows in place.
    db.execSQL("CREATE TABLE IF NOT EXISTS `slides_doc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ppt_id` TEXT NOT NULL, `session_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `outline_id` TEXT NOT NULL, `source_ppt_id` TEXT NOT NULL, `title` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `message` TEXT NOT NULL, `cite_pending` INTEGER NOT NULL, `pages_json` TEXT NOT NULL, `cct_id` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
    // At most one row per ppt_id; repeating a ppt_id on insert conflicts with this unique index.
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_slides_doc_ppt_id` ON `slides_doc` (`ppt_id`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_slides_doc_cct_id` ON `slides_doc` (`cct_id`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_slides_doc_source_ppt_id` ON `slides_doc` (`source_ppt_id`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_slides_doc_session_id` ON `slides_doc` (`session_id`)");
    // Bookkeeping table Room reads to compare the stored identity hash with the one this code
    // expects.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    // INSERT OR REPLACE with a fixed id keeps a single row, so recreating tables overwrites the
    // stored hash instead of adding a second one.
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '312ce99cf219cc7bca92540ad3d6b64f')");
  }

  /**
   * Drops all eight tables by name, then tells each registered callback that a destructive
   * migration happened. The helper recreates the schema afterwards through createAllTables, so
   * every stored row is lost.
   */
  @Override
  public void dropAllTables(final SupportSQLiteDatabase db) {
    // Dropping a parent that still has child rows while foreign keys are on performs an implicit
    // delete of its rows, which can cascade into the child tables before they are dropped
    // themselves.
    db.execSQL("DROP TABLE IF EXISTS `session`");
    db.execSQL("DROP TABLE IF EXISTS `message`");
    db.execSQL("DROP TABLE IF EXISTS `ppt_task`");
    db.execSQL("DROP TABLE IF EXISTS `claw_conversation`");
    db.execSQL("DROP TABLE IF EXISTS `claw_message`");
    db.execSQL("DROP TABLE IF EXISTS `claw_part`");
    db.execSQL("DROP TABLE IF EXISTS `claw_attachment`");
    db.execSQL("DROP TABLE IF EXISTS `slides_doc`");
    // Callbacks are notified only after all drops have run, so they see the emptied file.
    final List<? extends RoomDatabase.Callback> _callbacks = SyncDatabase_Impl.getCallbacks(this.db);
    // The owning object may hold no callback list, in which case notification is skipped.
    if (_callbacks != null) {
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onDestructiveMigration(db);
      }
    }
  }

  /**
   * Runs after createAllTables on a brand-new file. It only notifies the registered callbacks and
   * adds no tables of its own.
   */
  @Override
  public void onCreate(final SupportSQLiteDatabase db) {
    // Callbacks come through a different accessor than in dropAllTables and onOpen. Each list is
    // null-checked on its own before it is iterated.
    final List<? extends RoomDatabase.Callback> _callbacks = SyncDatabase_Impl.getCallbacksView(this.db);
    if (_callbacks != null) {
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onCreate(db);
      }
    }
  }

  /**
   * Prepares a connection for use every time the file opens, whether it was just created, migrated
   * or already current. The order is: hand over the connection, enable foreign keys, start
   * tracking, then run the user callbacks.
   */
  @Override
  public void onOpen(final SupportSQLiteDatabase db) {
    // Stores the live connection in the owning object first, so code reached from the later steps
    // and callbacks works against this connection.
    SyncDatabase_Impl.setDatabase(this.db, db);
    db.execSQL("PRAGMA foreign_keys = ON");
    // Sets up the invalidation tracker on this connection, which observers depend on to learn
    // which tables changed. It runs before the callbacks so any writes they make are tracked.
    this.db.internalInitInvalidationTracker(db);
    // User onOpen callbacks run last, so they see a connection with foreign keys enabled and
    // tracking in place.
    final List<? extends RoomDatabase.Callback> _callbacks = SyncDatabase_Impl.getCallbacksList(this.db);
    if (_callbacks != null) {
      for (RoomDatabase.Callback _callback : _callbacks) {
        _callback.onOpen(db);
      }
    }
  }

  /**
   * No work is needed after migrations finish for this schema, so the helper's post-migrate step
   * does nothing here.
   */
  @Override
  public void onPostMigrate(final SupportSQLiteDatabase db) {
  }

  /**
   * Called before migration steps run on an older file.
   */
  @Override
  public void onPreMigrate(final SupportSQLiteDatabase db) {
    // Removes any triggers Room itself installed to keep full-text tables in sync, so migration
    // statements can change tables without those triggers firing.
    DBUtil.dropFtsSyncTriggers(db);
  }

  /**
   * Checks each of the eight tables in turn and stops at the first mismatch. It returns a failed
   * result whose message shows the expected and found descriptions; if every table matches, it
   * returns success. For each table it builds the expected TableInfo from the entity definition,
   * reads the actual one from the file and compares them with TableInfo.equals.
   */
  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
    // Initial capacity equals the column count, which is 14 for session; the same holds for each
    // later map, for example 23 for message and 24 for ppt_task.
    final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(14);
    // Column arguments are name, declared type, not-null flag, position in the primary key (0 when
    // not part of it, 1 for the first key column) and default value. They must agree with the
    // CREATE TABLE text in createAllTables, or a freshly created file would fail its own check.
    _columnsSession.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("business_code", new TableInfo.Column("business_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("current_round", new TableInfo.Column("current_round", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // agent_id is the nullable column, matching the missing NOT NULL in the session table's DDL;
    // flipping either side alone causes a mismatch.
    _columnsSession.put("agent_id", new TableInfo.Column("agent_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("server_sync_seq", new TableInfo.Column("server_sync_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("summary_json", new TableInfo.Column("summary_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("list_visible", new TableInfo.Column("list_visible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("dialog_cursor", new TableInfo.Column("dialog_cursor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("dialog_loaded", new TableInfo.Column("dialog_loaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSession.put("last_preview", new TableInfo.Column("last_preview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // session has no foreign keys and no indices, so both expected sets are empty; an index added
    // on disk outside this code would then count as a difference.
    final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoSession = new TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession);
    // Reads the table as it exists in the file: columns, foreign keys and indices.
    final TableInfo _existingSession = TableInfo.read(db, "session");
    // Any difference in columns, keys or indices returns immediately, so tables later in this
    // method are not checked on that pass.
    if (!_infoSession.equals(_existingSession)) {
      // The message names the table and its entity class, then prints both descriptions so the
      // differing column, key or index can be spotted by eye.
      return new RoomOpenHelper.ValidationResult(false, "session(com.solrodor.kmzs.repository.db.entity.SessionEntity).\n"
              + " Expected:\n" + _infoSession + "\n"
              + " Found:\n" + _existingSession);
    }
    final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(23);
    _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("request_id", new TableInfo.Column("request_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("artifact_type", new TableInfo.Column("artifact_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("is_left", new TableInfo.Column("is_left", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("think", new TableInfo.Column("think", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("last_event_id", new TableInfo.Column("last_event_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("web_search", new TableInfo.Column("web_search", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("has_media", new TableInfo.Column("has_media", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("business_code", new TableInfo.Column("business_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("sync_seq", new TableInfo.Column("sync_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("data_json", new TableInfo.Column("data_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMessage.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(1);
    // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action, the
    // child columns and the parent columns. The first action, CASCADE, matches the ON DELETE
    // clause in the DDL.
    _foreignKeysMessage.add(new TableInfo.ForeignKey("session", "CASCADE", "NO ACTION",Arrays.asList("session_id"), Arrays.asList("id")));
    final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(2);
    // Index arguments are name, unique flag, columns and sort orders. The name must match the
    // CREATE INDEX text exactly.
    _indicesMessage.add(new TableInfo.Index("index_message_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
    // Marked unique and listing three columns in order; a non-unique index or a different column
    // order on disk would not match.
    _indicesMessage.add(new TableInfo.Index("index_message_session_id_message_id_model", true, Arrays.asList("session_id", "message_id", "model"), Arrays.asList("ASC", "ASC", "ASC")));
    final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
    final TableInfo _existingMessage = TableInfo.read(db, "message");
    if (!_infoMessage.equals(_existingMessage)) {
      return new RoomOpenHelper.ValidationResult(false, "message(com.solrodor.kmzs.repository.db.entity.MessageEntity).\n"
              + " Expected:\n" + _infoMessage + "\n"
              + " Found:\n" + _existingMessage);
    }
    // ppt_task has 24 columns and two indices but no foreign keys, mirroring its DDL.
    final HashMap<String, TableInfo.Column> _columnsPptTask = new HashMap<String, TableInfo.Column>(24);
    _columnsPptTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("cct_id", new TableInfo.Column("cct_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("task_id", new TableInfo.Column("task_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("cover_url", new TableInfo.Column("cover_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("page_count", new TableInfo.Column("page_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("gen_time", new TableInfo.Column("gen_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("ppt_url", new TableInfo.Column("ppt_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("pdf_url", new TableInfo.Column("pdf_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("long_image_url", new TableInfo.Column("long_image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("outline_json", new TableInfo.Column("outline_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("outline_id", new TableInfo.Column("outline_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("template_id", new TableInfo.Column("template_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("template_thumb", new TableInfo.Column("template_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("params_json", new TableInfo.Column("params_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("err_code", new TableInfo.Column("err_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("refunded", new TableInfo.Column("refunded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("generated_pages", new TableInfo.Column("generated_pages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("total_pages", new TableInfo.Column("total_pages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("point_cost", new TableInfo.Column("point_cost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPptTask.put("pages_json", new TableInfo.Column("pages_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysPptTask = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesPptTask = new HashSet<TableInfo.Index>(2);
    _indicesPptTask.add(new TableInfo.Index("index_ppt_task_cct_id", false, Arrays.asList("cct_id"), Arrays.asList("ASC")));
    // Only task_id is expected to be unique in ppt_task; cct_id's index is a plain one.
    _indicesPptTask.add(new TableInfo.Index("index_ppt_task_task_id", true, Arrays.asList("task_id"), Arrays.asList("ASC")));
    final TableInfo _infoPptTask = new TableInfo("ppt_task", _columnsPptTask, _foreignKeysPptTask, _indicesPptTask);
    final TableInfo _existingPptTask = TableInfo.read(db, "ppt_task");
    if (!_infoPptTask.equals(_existingPptTask)) {
      return new RoomOpenHelper.ValidationResult(false, "ppt_task(com.solrodor.kmzs.business.aippt.db.PptTaskEntity).\n"
              + " Expected:\n" + _infoPptTask + "\n"
              + " Found:\n" + _existingPptTask);
    }
    // claw_conversation has 13 columns, with conversation_id as the sole primary key column at
    // position 1.
    final HashMap<String, TableInfo.Column> _columnsClawConversation = new HashMap<String, TableInfo.Column>(13);
    _columnsClawConversation.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("agent_id", new TableInfo.Column("agent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("server_id", new TableInfo.Column("server_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // channel is expected nullable, matching the DDL where it lacks NOT NULL.
    _columnsClawConversation.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("last_message_at", new TableInfo.Column("last_message_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("max_seq", new TableInfo.Column("max_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("min_seq", new TableInfo.Column("min_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("running", new TableInfo.Column("running", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("hydrated", new TableInfo.Column("hydrated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawConversation.put("automation", new TableInfo.Column("automation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysClawConversation = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesClawConversation = new HashSet<TableInfo.Index>(1);
    // The three columns are listed in the same order as the CREATE INDEX statement, all ascending.
    _indicesClawConversation.add(new TableInfo.Index("index_claw_conversation_agent_id_last_message_at_server_id", false, Arrays.asList("agent_id", "last_message_at", "server_id"), Arrays.asList("ASC", "ASC", "ASC")));
    final TableInfo _infoClawConversation = new TableInfo("claw_conversation", _columnsClawConversation, _foreignKeysClawConversation, _indicesClawConversation);
    final TableInfo _existingClawConversation = TableInfo.read(db, "claw_conversation");
    if (!_infoClawConversation.equals(_existingClawConversation)) {
      return new RoomOpenHelper.ValidationResult(false, "claw_conversation(com.solrodor.kmzs.repository.db.entity.ClawConversationEntity).\n"
              + " Expected:\n" + _infoClawConversation + "\n"
              + " Found:\n" + _existingClawConversation);
    }
    // claw_message has 17 columns. local_id is the primary key, while message_id is only indexed,
    // not unique.
    final HashMap<String, TableInfo.Column> _columnsClawMessage = new HashMap<String, TableInfo.Column>(17);
    _columnsClawMessage.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("client_message_id", new TableInfo.Column("client_message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("agent_id", new TableInfo.Column("agent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // seq is expected nullable, in line with the DDL.
    _columnsClawMessage.put("seq", new TableInfo.Column("seq", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("sender_type", new TableInfo.Column("sender_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("task_status", new TableInfo.Column("task_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("streaming", new TableInfo.Column("streaming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("error_code", new TableInfo.Column("error_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("err_message", new TableInfo.Column("err_message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawMessage.put("model_ref", new TableInfo.Column("model_ref", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Expected default "''" is SQL text, the quoted empty string, matching DEFAULT '' in the DDL.
    // A file whose column lacks that default fails here.
    _columnsClawMessage.put("reply_to_message_id", new TableInfo.Column("reply_to_message_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysClawMessage = new HashSet<TableInfo.ForeignKey>(1);
    // Child column and parent column share the name conversation_id, so both lists hold the same
    // string.
    _foreignKeysClawMessage.add(new TableInfo.ForeignKey("claw_conversation", "CASCADE", "NO ACTION",Arrays.asList("conversation_id"), Arrays.asList("conversation_id")));
    // Capacity 5 matches the five indices created on claw_message.
    final HashSet<TableInfo.Index> _indicesClawMessage = new HashSet<TableInfo.Index>(5);
    _indicesClawMessage.add(new TableInfo.Index("index_claw_message_conversation_id", false, Arrays.asList("conversation_id"), Arrays.asList("ASC")));
    _indicesClawMessage.add(new TableInfo.Index("index_claw_message_conversation_id_seq", false, Arrays.asList("conversation_id", "seq"), Arrays.asList("ASC", "ASC")));
    _indicesClawMessage.add(new TableInfo.Index("index_claw_message_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
    _indicesClawMessage.add(new TableInfo.Index("index_claw_message_conversation_id_client_message_id", false, Arrays.asList("conversation_id", "client_message_id"), Arrays.asList("ASC", "ASC")));
    _indicesClawMessage.add(new TableInfo.Index("index_claw_message_agent_id", false, Arrays.asList("agent_id"), Arrays.asList("ASC")));
    final TableInfo _infoClawMessage = new TableInfo("claw_message", _columnsClawMessage, _foreignKeysClawMessage, _indicesClawMessage);
    final TableInfo _existingClawMessage = TableInfo.read(db, "claw_message");
    if (!_infoClawMessage.equals(_existingClawMessage)) {
      return new RoomOpenHelper.ValidationResult(false, "claw_message(com.solrodor.kmzs.repository.db.entity.ClawMessageEntity).\n"
              + " Expected:\n" + _infoClawMessage + "\n"
              + " Found:\n" + _existingClawMessage);
    }
    // claw_part has 18 columns.
    final HashMap<String, TableInfo.Column> _columnsClawPart = new HashMap<String, TableInfo.Column>(18);
    // message_id is at primary key position 1 and part_id at 2. That order matches PRIMARY
    // KEY(message_id, part_id), and swapping them would not match.
    _columnsClawPart.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("part_id", new TableInfo.Column("part_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("sort_index", new TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("part_seq", new TableInfo.Column("part_seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("section", new TableInfo.Column("section", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("body_text", new TableInfo.Column("body_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("phase", new TableInfo.Column("phase", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("name_key", new TableInfo.Column("name_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("abstract_name", new TableInfo.Column("abstract_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("tool_name", new TableInfo.Column("tool_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // duration_ms is expected nullable, matching the DDL.
    _columnsClawPart.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("error", new TableInfo.Column("error", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("params_json", new TableInfo.Column("params_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("result_json", new TableInfo.Column("result_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawPart.put("children_json", new TableInfo.Column("children_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysClawPart = new HashSet<TableInfo.ForeignKey>(1);
    // The foreign key targets claw_conversation, as in the DDL, not claw_message.
    _foreignKeysClawPart.add(new TableInfo.ForeignKey("claw_conversation", "CASCADE", "NO ACTION",Arrays.asList("conversation_id"), Arrays.asList("conversation_id")));
    final HashSet<TableInfo.Index> _indicesClawPart = new HashSet<TableInfo.Index>(2);
    _indicesClawPart.add(new TableInfo.Index("index_claw_part_conversation_id", false, Arrays.asList("conversation_id"), Arrays.asList("ASC")));
    _indicesClawPart.add(new TableInfo.Index("index_claw_part_message_id_sort_index", false, Arrays.asList("message_id", "sort_index"), Arrays.asList("ASC", "ASC")));
    final TableInfo _infoClawPart = new TableInfo("claw_part", _columnsClawPart, _foreignKeysClawPart, _indicesClawPart);
    final TableInfo _existingClawPart = TableInfo.read(db, "claw_part");
    if (!_infoClawPart.equals(_existingClawPart)) {
      return new RoomOpenHelper.ValidationResult(false, "claw_part(com.solrodor.kmzs.repository.db.entity.ClawPartEntity).\n"
              + " Expected:\n" + _infoClawPart + "\n"
              + " Found:\n" + _existingClawPart);
    }
    // claw_attachment has 9 columns, keyed by attachment_id.
    final HashMap<String, TableInfo.Column> _columnsClawAttachment = new HashMap<String, TableInfo.Column>(9);
    _columnsClawAttachment.put("attachment_id", new TableInfo.Column("attachment_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawAttachment.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawAttachment.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawAttachment.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawAttachment.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawAttachment.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // size_bytes is expected nullable, matching the DDL.
    _columnsClawAttachment.put("size_bytes", new TableInfo.Column("size_bytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawAttachment.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsClawAttachment.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysClawAttachment = new HashSet<TableInfo.ForeignKey>(1);
    // Rows tie to their conversation with cascading delete; message_id carries no foreign key.
    _foreignKeysClawAttachment.add(new TableInfo.ForeignKey("claw_conversation", "CASCADE", "NO ACTION",Arrays.asList("conversation_id"), Arrays.asList("conversation_id")));
    final HashSet<TableInfo.Index> _indicesClawAttachment = new HashSet<TableInfo.Index>(2);
    _indicesClawAttachment.add(new TableInfo.Index("index_claw_attachment_conversation_id", false, Arrays.asList("conversation_id"), Arrays.asList("ASC")));
    _indicesClawAttachment.add(new TableInfo.Index("index_claw_attachment_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
    final TableInfo _infoClawAttachment = new TableInfo("claw_attachment", _columnsClawAttachment, _foreignKeysClawAttachment, _indicesClawAttachment);
    final TableInfo _existingClawAttachment = TableInfo.read(db, "claw_attachment");
    if (!_infoClawAttachment.equals(_existingClawAttachment)) {
      return new RoomOpenHelper.ValidationResult(false, "claw_attachment(com.solrodor.kmzs.repository.db.entity.ClawAttachmentEntity).\n"
              + " Expected:\n" + _infoClawAttachment + "\n"
              + " Found:\n" + _existingClawAttachment);
    }
    // slides_doc has 14 columns and an autoincrement integer key.
    final HashMap<String, TableInfo.Column> _columnsSlidesDoc = new HashMap<String, TableInfo.Column>(14);
    _columnsSlidesDoc.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("ppt_id", new TableInfo.Column("ppt_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("outline_id", new TableInfo.Column("outline_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("source_ppt_id", new TableInfo.Column("source_ppt_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("cite_pending", new TableInfo.Column("cite_pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("pages_json", new TableInfo.Column("pages_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("cct_id", new TableInfo.Column("cct_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsSlidesDoc.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // No foreign keys, matching the standalone table in the DDL.
    final HashSet<TableInfo.ForeignKey> _foreignKeysSlidesDoc = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesSlidesDoc = new HashSet<TableInfo.Index>(4);
    // ppt_id is the only unique index here; the other three are plain lookup indices.
    _indicesSlidesDoc.add(new TableInfo.Index("index_slides_doc_ppt_id", true, Arrays.asList("ppt_id"), Arrays.asList("ASC")));
    _indicesSlidesDoc.add(new TableInfo.Index("index_slides_doc_cct_id", false, Arrays.asList("cct_id"), Arrays.asList("ASC")));
    _indicesSlidesDoc.add(new TableInfo.Index("index_slides_doc_source_ppt_id", false, Arrays.asList("source_ppt_id"), Arrays.asList("ASC")));
    _indicesSlidesDoc.add(new TableInfo.Index("index_slides_doc_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
    final TableInfo _infoSlidesDoc = new TableInfo("slides_doc", _columnsSlidesDoc, _foreignKeysSlidesDoc, _indicesSlidesDoc);
    final TableInfo _existingSlidesDoc = TableInfo.read(db, "slides_doc");
    if (!_infoSlidesDoc.equals(_existingSlidesDoc)) {
      return new RoomOpenHelper.ValidationResult(false, "slides_doc(com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity).\n"
              + " Expected:\n" + _infoSlidesDoc + "\n"
              + " Found:\n" + _existingSlidesDoc);
    }
    // Reached only when all eight tables matched; a null message means no mismatch to report.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}
