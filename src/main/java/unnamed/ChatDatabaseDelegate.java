/*
 * Supplies Room's open helper with the schema for six related tables. It creates them with their
 * foreign keys and indexes, drops them for a destructive migration, and checks an existing
 * database against the expected layout. Room drives the order: createAllTables then onCreate for a
 * new file, onPreMigrate and onPostMigrate around migrations, onValidateSchema to check the
 * result, and onOpen once a connection is ready. The CREATE statements, the identity hash row and
 * the TableInfo expectations describe one schema and must change together. Every callback list it
 * notifies is read from the shared appDatabase instance.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.solrodor.kmzs.repository.db.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ChatDatabaseDelegate extends RoomOpenHelper.Delegate {
    /**
     * Owning database instance; onOpen hands it the live connection, and each callback loop reads
     * its callback list through a static accessor on the same class.
     */
    public final AppDatabase_Impl appDatabase;

    public ChatDatabaseDelegate(AppDatabase_Impl appDatabase) {
        // Passes 14 to Room as the schema version this helper describes; raising it without a
        // matching migration makes Room treat an existing file as out of date.
        super(14);
        this.appDatabase = appDatabase;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase database) {
        // Parent of chat_content; chat_type is NOT NULL with DEFAULT 0, so inserts that omit it
        // still succeed, and the validator expects that same "0" default.
        database.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `s_id` TEXT, `topic` TEXT, `request_id` TEXT, `time` INTEGER NOT NULL, `chat_type` INTEGER NOT NULL DEFAULT 0)");
        // Each row belongs to one chat through c_id; ON DELETE CASCADE removes a chat's content
        // rows when the chat row is deleted, but only while foreign keys are switched on in
        // onOpen. c_type defaults to an empty string so it can be NOT NULL without a value on
        // insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `chat_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `c_id` INTEGER NOT NULL, `content` TEXT, `c_left` INTEGER NOT NULL, `ask_id` INTEGER NOT NULL, `c_uuid` TEXT, `request_id` TEXT, `m_name` TEXT, `m_code` TEXT, `m_icon` TEXT, `m_icon_url` TEXT, `m_t_enable` INTEGER NOT NULL, `m_think` TEXT, `m_t_time` INTEGER NOT NULL, `m_a_code_o` TEXT, `m_a_code_t` TEXT, `m_a_code_th` TEXT, `m_a_code_f` TEXT, `state` INTEGER NOT NULL, `time` INTEGER NOT NULL, `c_optimum` INTEGER NOT NULL, `c_praise` INTEGER NOT NULL, `score` TEXT NOT NULL, `reason` TEXT, `a_score` TEXT, `c_score` TEXT, `r_score` TEXT, `p_score` TEXT, `recommend_model_code` TEXT, `bns_code` TEXT, `title` TEXT, `c_type` TEXT NOT NULL DEFAULT '', FOREIGN KEY(`c_id`) REFERENCES `chat`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the child key so cascading deletes from chat and lookups by chat id do not scan
        // the whole chat_content table.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_content_c_id` ON `chat_content` (`c_id`)");
        // Both parent columns are nullable, so a row can hang off a chat_content row, an
        // agent_chat row, or either one alone. agent_chat is created further down; SQLite accepts
        // a foreign key to a table that does not exist yet and only resolves it when rows are
        // written.
        database.execSQL("CREATE TABLE IF NOT EXISTS `web_refer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cct_id` INTEGER, `act_id` INTEGER, `title` TEXT, `url` TEXT, `content` TEXT, `time` TEXT, FOREIGN KEY(`cct_id`) REFERENCES `chat_content`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`act_id`) REFERENCES `agent_chat`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_web_refer_cct_id` ON `web_refer` (`cct_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_web_refer_act_id` ON `web_refer` (`act_id`)");
        // Same two-parent shape as web_refer: deleting either the referenced chat_content row or
        // agent_chat row cascades to its attached file rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ask_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cct_id` INTEGER, `act_id` INTEGER, `name` TEXT, `path` TEXT, `web_url` TEXT, `type` TEXT, `status` INTEGER NOT NULL, FOREIGN KEY(`cct_id`) REFERENCES `chat_content`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`act_id`) REFERENCES `agent_chat`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ask_file_cct_id` ON `ask_file` (`cct_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ask_file_act_id` ON `ask_file` (`act_id`)");
        // Has no foreign keys, so it is the root of the agent branch; here s_id is TEXT, unlike
        // the INTEGER s_id in agent_chat, which points at this table's id.
        database.execSQL("CREATE TABLE IF NOT EXISTS `agent_session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `s_id` TEXT, `a_id` INTEGER NOT NULL, `a_des` TEXT, `a_title` TEXT, `a_icon` TEXT, `a_open` TEXT, `time` INTEGER NOT NULL)");
        // Created after agent_session so its parent exists; the cascade removes a session's
        // messages when the session row is deleted.
        database.execSQL("CREATE TABLE IF NOT EXISTS `agent_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `s_id` INTEGER NOT NULL, `content` TEXT, `c_left` INTEGER NOT NULL, `ask_id` INTEGER NOT NULL, `c_uuid` TEXT, `t_enable` INTEGER NOT NULL, `wf_enable` INTEGER NOT NULL, `think` TEXT, `t_time` INTEGER NOT NULL, `time` INTEGER NOT NULL, `state` INTEGER NOT NULL, `c_praise` INTEGER NOT NULL, `message_id` TEXT, FOREIGN KEY(`s_id`) REFERENCES `agent_session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_agent_chat_s_id` ON `agent_chat` (`s_id`)");
        // Room's bookkeeping table; it is not dropped in dropAllTables and holds a single row with
        // the schema identity hash.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps that row single even if table creation runs again; the stored
        // hash is what Room later checks to detect a schema change that arrived without a
        // migration.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0427aafbf8cafcceaf39d2a0fe101f03')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase database) {
        // Drops the six tables in the same order they are created; room_master_table is left alone
        // so Room can rewrite its hash afterwards.
        database.execSQL("DROP TABLE IF EXISTS `chat`");
        database.execSQL("DROP TABLE IF EXISTS `chat_content`");
        database.execSQL("DROP TABLE IF EXISTS `web_refer`");
        database.execSQL("DROP TABLE IF EXISTS `ask_file`");
        database.execSQL("DROP TABLE IF EXISTS `agent_session`");
        database.execSQL("DROP TABLE IF EXISTS `agent_chat`");
        // Registered callbacks may be absent, in which case the null check skips notification;
        // otherwise each one is told that all data was discarded.
        List callbacks = AppDatabase_Impl.getCallbacks(appDatabase);
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onDestructiveMigration(database);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase database) {
        // Room calls this after createAllTables has built a fresh file, so callbacks can seed data
        // into tables that already exist.
        List callbacks = AppDatabase_Impl.getCallbacksView(appDatabase);
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onCreate(database);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase database) {
        AppDatabase_Impl appDatabase_Impl = this.appDatabase;
        // Stores the connection on the database first, so anything the later steps trigger finds
        // it in place.
        AppDatabase_Impl.setDatabase(appDatabase_Impl, database);
        database.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before user callbacks run, so queries issued
        // from those callbacks are already tracked.
        appDatabase_Impl.internalInitInvalidationTracker(database);
        // Callbacks run last and see a connection with the stored handle, enforced foreign keys
        // and tracking in place.
        List callbacks = AppDatabase_Impl.getCallbacksList(appDatabase_Impl);
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                ((RoomDatabase.Callback) it.next()).onOpen(database);
            }
        }
    }

    /**
     * Nothing needs rebuilding after a migration, so this stays empty.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase database) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase database) {
        // Removes Room's full-text sync triggers before migration statements run, so those
        // statements do not fire them on the tables being changed.
        DBUtil.dropFtsSyncTriggers(database);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        // Capacity 6 matches the six chat columns. Each Column lists name, SQLite type, NOT NULL
        // flag, primary key position (1 only for id, 0 elsewhere) and default value text, and must
        // mirror the CREATE statement exactly.
        HashMap hashMap = new HashMap(6);
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("s_id", new TableInfo.Column("s_id", "TEXT", false, 0, null, 1));
        hashMap.put("topic", new TableInfo.Column("topic", "TEXT", false, 0, null, 1));
        hashMap.put("request_id", new TableInfo.Column("request_id", "TEXT", false, 0, null, 1));
        hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        // The default is kept as SQL text, "0", because it is compared with the default SQLite
        // reports for the live column.
        hashMap.put("chat_type", new TableInfo.Column("chat_type", "INTEGER", true, 0, "0", 1));
        // chat has no foreign keys and no indexes, so both expected sets are empty; an index added
        // to the live table by hand would make the comparison fail.
        HashSet hashSet = new HashSet(0);
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
        TableInfo tableInfo = new TableInfo("chat", hashMap, hashSet, hashSet2);
        // Reads the live table's columns, foreign keys and indexes from SQLite so they can be
        // compared as a whole with the expected description.
        TableInfo read = TableInfo.read(database, "chat");
        // On the first mismatch the method returns at once, so later tables are not checked. For
        // example, a file whose chat table lacks chat_type reads back five columns, equals fails,
        // and the message shows both layouts.
        if (!tableInfo.equals(read)) {
            // A false result makes Room refuse to open the database; the text carries the expected
            // and found descriptions for diagnosis.
            return new RoomOpenHelper.ValidationResult(false, "chat(com.solrodor.kmzs.repository.db.entity.ChatEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(32);
        hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap2.put("c_id", new TableInfo.Column("c_id", "INTEGER", true, 0, null, 1));
        hashMap2.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        hashMap2.put("c_left", new TableInfo.Column("c_left", "INTEGER", true, 0, null, 1));
        hashMap2.put("ask_id", new TableInfo.Column("ask_id", "INTEGER", true, 0, null, 1));
        hashMap2.put("c_uuid", new TableInfo.Column("c_uuid", "TEXT", false, 0, null, 1));
        hashMap2.put("request_id", new TableInfo.Column("request_id", "TEXT", false, 0, null, 1));
        hashMap2.put("m_name", new TableInfo.Column("m_name", "TEXT", false, 0, null, 1));
        hashMap2.put("m_code", new TableInfo.Column("m_code", "TEXT", false, 0, null, 1));
        hashMap2.put("m_icon", new TableInfo.Column("m_icon", "TEXT", false, 0, null, 1));
        hashMap2.put("m_icon_url", new TableInfo.Column("m_icon_url", "TEXT", false, 0, null, 1));
        hashMap2.put("m_t_enable", new TableInfo.Column("m_t_enable", "INTEGER", true, 0, null, 1));
        hashMap2.put("m_think", new TableInfo.Column("m_think", "TEXT", false, 0, null, 1));
        hashMap2.put("m_t_time", new TableInfo.Column("m_t_time", "INTEGER", true, 0, null, 1));
        hashMap2.put("m_a_code_o", new TableInfo.Column("m_a_code_o", "TEXT", false, 0, null, 1));
        hashMap2.put("m_a_code_t", new TableInfo.Column("m_a_code_t", "TEXT", false, 0, null, 1));
        hashMap2.put("m_a_code_th", new TableInfo.Column("m_a_code_th", "TEXT", false, 0, null, 1));
        hashMap2.put("m_a_code_f", new TableInfo.Column("m_a_code_f", "TEXT", false, 0, null, 1));
        hashMap2.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        hashMap2.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        hashMap2.put("c_optimum", new TableInfo.Column("c_optimum", "INTEGER", true, 0, null, 1));
        hashMap2.put("c_praise", new TableInfo.Column("c_praise", "INTEGER", true, 0, null, 1));
        hashMap2.put("score", new TableInfo.Column("score", "TEXT", true, 0, null, 1));
        hashMap2.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, 1));
        hashMap2.put("a_score", new TableInfo.Column("a_score", "TEXT", false, 0, null, 1));
        hashMap2.put("c_score", new TableInfo.Column("c_score", "TEXT", false, 0, null, 1));
        hashMap2.put("r_score", new TableInfo.Column("r_score", "TEXT", false, 0, null, 1));
        hashMap2.put("p_score", new TableInfo.Column("p_score", "TEXT", false, 0, null, 1));
        hashMap2.put("recommend_model_code", new TableInfo.Column("recommend_model_code", "TEXT", false, 0, null, 1));
        hashMap2.put("bns_code", new TableInfo.Column("bns_code", "TEXT", false, 0, null, 1));
        hashMap2.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        // Stored as the two-character SQL literal '' to match DEFAULT '' in the CREATE statement;
        // a plain empty Java string would not compare equal.
        hashMap2.put("c_type", new TableInfo.Column("c_type", "TEXT", true, 0, "''", 1));
        HashSet hashSet3 = new HashSet(1);
        // Arguments are the parent table, the ON DELETE action, the ON UPDATE action, the child
        // columns and the parent columns, in that order, matching the FOREIGN KEY clause.
        hashSet3.add(new TableInfo.ForeignKey("chat", "CASCADE", "NO ACTION", Arrays.asList("c_id"), Arrays.asList("id")));
        HashSet hashSet4 = new HashSet(1);
        // Non-unique, ascending index on c_id; its name must match the one created in
        // createAllTables.
        hashSet4.add(new TableInfo.Index("index_chat_content_c_id", false, Arrays.asList(new String[]{"c_id"}), Arrays.asList("ASC")));
        TableInfo tableInfo2 = new TableInfo("chat_content", hashMap2, hashSet3, hashSet4);
        TableInfo read2 = TableInfo.read(database, "chat_content");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(false, "chat_content(com.solrodor.kmzs.repository.db.entity.ChatContentEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
        }
        HashMap hashMap3 = new HashMap(7);
        hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap3.put("cct_id", new TableInfo.Column("cct_id", "INTEGER", false, 0, null, 1));
        hashMap3.put("act_id", new TableInfo.Column("act_id", "INTEGER", false, 0, null, 1));
        hashMap3.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap3.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        hashMap3.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        // Here time is TEXT and nullable, unlike the INTEGER NOT NULL time in the other tables,
        // and the expectation follows the web_refer CREATE statement.
        hashMap3.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        HashSet hashSet5 = new HashSet(2);
        hashSet5.add(new TableInfo.ForeignKey("chat_content", "CASCADE", "NO ACTION", Arrays.asList("cct_id"), Arrays.asList("id")));
        // Two parents are expected for the same table, and both sets are compared as a whole, so
        // dropping or renaming either key fails validation.
        hashSet5.add(new TableInfo.ForeignKey("agent_chat", "CASCADE", "NO ACTION", Arrays.asList("act_id"), Arrays.asList("id")));
        HashSet hashSet6 = new HashSet(2);
        hashSet6.add(new TableInfo.Index("index_web_refer_cct_id", false, Arrays.asList(new String[]{"cct_id"}), Arrays.asList("ASC")));
        hashSet6.add(new TableInfo.Index("index_web_refer_act_id", false, Arrays.asList(new String[]{"act_id"}), Arrays.asList("ASC")));
        TableInfo tableInfo3 = new TableInfo("web_refer", hashMap3, hashSet5, hashSet6);
        TableInfo read3 = TableInfo.read(database, "web_refer");
        if (!tableInfo3.equals(read3)) {
            return new RoomOpenHelper.ValidationResult(false, "web_refer(com.solrodor.kmzs.repository.db.entity.WebReferEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
        }
        HashMap hashMap4 = new HashMap(8);
        hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap4.put("cct_id", new TableInfo.Column("cct_id", "INTEGER", false, 0, null, 1));
        hashMap4.put("act_id", new TableInfo.Column("act_id", "INTEGER", false, 0, null, 1));
        hashMap4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap4.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        hashMap4.put("web_url", new TableInfo.Column("web_url", "TEXT", false, 0, null, 1));
        hashMap4.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        hashMap4.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        HashSet hashSet7 = new HashSet(2);
        hashSet7.add(new TableInfo.ForeignKey("chat_content", "CASCADE", "NO ACTION", Arrays.asList("cct_id"), Arrays.asList("id")));
        hashSet7.add(new TableInfo.ForeignKey("agent_chat", "CASCADE", "NO ACTION", Arrays.asList("act_id"), Arrays.asList("id")));
        HashSet hashSet8 = new HashSet(2);
        hashSet8.add(new TableInfo.Index("index_ask_file_cct_id", false, Arrays.asList(new String[]{"cct_id"}), Arrays.asList("ASC")));
        hashSet8.add(new TableInfo.Index("index_ask_file_act_id", false, Arrays.asList(new String[]{"act_id"}), Arrays.asList("ASC")));
        TableInfo tableInfo4 = new TableInfo("ask_file", hashMap4, hashSet7, hashSet8);
        TableInfo read4 = TableInfo.read(database, "ask_file");
        if (!tableInfo4.equals(read4)) {
            return new RoomOpenHelper.ValidationResult(false, "ask_file(com.solrodor.kmzs.repository.db.entity.AskFileEntry).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
        }
        HashMap hashMap5 = new HashMap(8);
        hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap5.put("s_id", new TableInfo.Column("s_id", "TEXT", false, 0, null, 1));
        hashMap5.put("a_id", new TableInfo.Column("a_id", "INTEGER", true, 0, null, 1));
        hashMap5.put("a_des", new TableInfo.Column("a_des", "TEXT", false, 0, null, 1));
        hashMap5.put("a_title", new TableInfo.Column("a_title", "TEXT", false, 0, null, 1));
        hashMap5.put("a_icon", new TableInfo.Column("a_icon", "TEXT", false, 0, null, 1));
        hashMap5.put("a_open", new TableInfo.Column("a_open", "TEXT", false, 0, null, 1));
        hashMap5.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        HashSet hashSet9 = new HashSet(0);
        HashSet<TableInfo.Index> hashSet10 = new HashSet<>(0);
        TableInfo tableInfo5 = new TableInfo("agent_session", hashMap5, hashSet9, hashSet10);
        TableInfo read5 = TableInfo.read(database, "agent_session");
        if (!tableInfo5.equals(read5)) {
            return new RoomOpenHelper.ValidationResult(false, "agent_session(com.solrodor.kmzs.repository.db.entity.AgentSessionEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
        }
        HashMap hashMap6 = new HashMap(14);
        hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // s_id here is INTEGER NOT NULL because it is the foreign key to agent_session.id, not the
        // TEXT s_id stored on agent_session itself.
        hashMap6.put("s_id", new TableInfo.Column("s_id", "INTEGER", true, 0, null, 1));
        hashMap6.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        hashMap6.put("c_left", new TableInfo.Column("c_left", "INTEGER", true, 0, null, 1));
        hashMap6.put("ask_id", new TableInfo.Column("ask_id", "INTEGER", true, 0, null, 1));
        hashMap6.put("c_uuid", new TableInfo.Column("c_uuid", "TEXT", false, 0, null, 1));
        hashMap6.put("t_enable", new TableInfo.Column("t_enable", "INTEGER", true, 0, null, 1));
        hashMap6.put("wf_enable", new TableInfo.Column("wf_enable", "INTEGER", true, 0, null, 1));
        hashMap6.put("think", new TableInfo.Column("think", "TEXT", false, 0, null, 1));
        hashMap6.put("t_time", new TableInfo.Column("t_time", "INTEGER", true, 0, null, 1));
        hashMap6.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        hashMap6.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        hashMap6.put("c_praise", new TableInfo.Column("c_praise", "INTEGER", true, 0, null, 1));
        hashMap6.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, 1));
        HashSet hashSet11 = new HashSet(1);
        hashSet11.add(new TableInfo.ForeignKey("agent_session", "CASCADE", "NO ACTION", Arrays.asList("s_id"), Arrays.asList("id")));
        HashSet hashSet12 = new HashSet(1);
        hashSet12.add(new TableInfo.Index("index_agent_chat_s_id", false, Arrays.asList(new String[]{"s_id"}), Arrays.asList("ASC")));
        TableInfo tableInfo6 = new TableInfo("agent_chat", hashMap6, hashSet11, hashSet12);
        TableInfo read6 = TableInfo.read(database, "agent_chat");
        // The last table reverses the pattern: a match here means every earlier table also
        // matched, so the only success result is returned here.
        if (tableInfo6.equals(read6)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // Reached only when agent_chat alone differs from its expected layout.
        return new RoomOpenHelper.ValidationResult(false, "agent_chat(com.solrodor.kmzs.repository.db.entity.AgentChatEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
    }
}
