/*
 * Reads and writes agent_session rows through Room. The constructor builds the insert adapter, the
 * update adapter and two delete statements once; each suspend-style method wraps its work in a
 * Callable and hands it to CoroutinesRoom.execute. Writes run with inTransaction true, and reads
 * run with false plus a cancellation signal. Rows come back as ChatAgentEntity through
 * SessionRows.read, which readHistory also uses for joined rows. Each RoomSQLiteQuery is acquired
 * by the caller and released in the reader's finally block, so a query object serves one run only.
 * History, search and ask lookups read agent_chat, whose rows point to a session through s_id.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrodor.kmzs.repository.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO of the agent_session table (AppDatabase.chatContentDao()). The deleteStatement is the one
 * DeleteCallable binds an id to and runs; DaoCallable kind 13 deletes a list of ids.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AgentSessionDao {
    // Every query and transaction in this class and in DeleteCallable runs on this field; __db and
    // roomDatabase hold the same instance.
    public final RoomDatabase database;
    public final RoomDatabase __db;
    public final RoomDatabase roomDatabase;
    // Compiled once and reused; bindSession fills the eight placeholders of its INSERT.
    public final EntityInsertionAdapter<ChatAgentEntity> insertAdapter;
    // Its UPDATE has nine placeholders: the eight columns plus the WHERE id.
    public final EntityDeletionOrUpdateAdapter<ChatAgentEntity> entityHandler;
    // Deletes one session by id; DeleteCallable acquires it, binds the id, runs it inside a
    // transaction and releases it.
    public final SharedSQLiteStatement deleteStatement;
    // Empties agent_session; the sessions' agent_chat rows go with them (ON DELETE CASCADE).
    public final SharedSQLiteStatement clearAllStatement;

    // Only creates the adapters and statements; the SQL of each is compiled when it is first
    // acquired.
    public AgentSessionDao(AppDatabase database) {
        this.database = database;
        this.__db = database;
        this.roomDatabase = database;
        // A row id of 0 gets a new id; a known id replaces the row.
        this.insertAdapter = new EntityInsertionAdapter<ChatAgentEntity>(database) {
            @Override
            public String createQuery() {
                // The column list order must match the positions bindSession fills, 1 id through 8
                // time. With id 0, nullif yields NULL and SQLite picks a new rowid; with id 42, OR
                // REPLACE first removes the existing row 42 and then writes this one.
                return "INSERT OR REPLACE INTO `agent_session` (`id`,`s_id`,`a_id`,`a_des`,`a_title`,`a_icon`,`a_open`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatAgentEntity entity) {
                bindSession(statement, entity);
            }
        };
        this.entityHandler = new EntityDeletionOrUpdateAdapter<ChatAgentEntity>(database) {
            @Override
            public String createQuery() {
                // id is in both SET and WHERE, and bind puts the entity's own id in both, so the
                // key stays the same; an id with no row matches nothing and nothing changes. OR
                // ABORT undoes only this statement when a constraint fails.
                return "UPDATE OR ABORT `agent_session` SET `id` = ?,`s_id` = ?,`a_id` = ?,`a_des` = ?,`a_title` = ?,`a_icon` = ?,`a_open` = ?,`time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ChatAgentEntity entity) {
                bindSession(statement, entity);
                statement.bindLong(9, entity.id);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from agent_session where id = ?";
            }
        };
        this.clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from agent_session";
            }
        };
    }

    // Shared by the insert and update adapters: positions 1 to 8 follow the column order both
    // queries list, so a column that is added or moved must change both queries and this method
    // together. Long fields use bindLong; strings go through bindText.
    static void bindSession(SupportSQLiteStatement statement, ChatAgentEntity entity) {
        statement.bindLong(1, entity.id);
        bindText(statement, 2, entity.sessionId);
        statement.bindLong(3, entity.agentId);
        bindText(statement, 4, entity.desc);
        bindText(statement, 5, entity.name);
        bindText(statement, 6, entity.icon);
        bindText(statement, 7, entity.opening);
        statement.bindLong(8, entity.time);
    }

    // A null field is bound as SQL NULL instead of being passed to bindString, which matches the
    // nullable reads in SessionRows.read.
    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * The agent_session DAO of the app database.
     */
    public static AgentSessionDao get() {
        return DatabaseProvider.agentSessionDao();
    }

    /**
     * Inserts the session, or replaces the row with the same id; returns the row id.
     */
    public Object upsert(ChatAgentEntity session, Continuation<? super Long> continuation) {
        // true runs the task inside a Room transaction; the returned Object is either the result
        // or the coroutine suspension marker, as with every execute call here.
        return CoroutinesRoom.execute(database, true, (Callable) new EntityWriteTask(this, session, 0), (Continuation) continuation);
    }

    /**
     * Updates the stored session in place (its row keeps its messages, which a replace would
     * delete through their CASCADE rule).
     */
    public Object update(ChatAgentEntity session, Continuation<? super Unit> continuation) {
        // Same path as upsert, with EntityWriteTask kind 1.
        return CoroutinesRoom.execute(database, true, (Callable) new EntityWriteTask(this, session, 1), (Continuation) continuation);
    }

    public Object findById(long id, Continuation<? super ChatAgentEntity> continuation) {
        // limit 1 plus single = true: SessionRows returns that row, or null when no session has
        // this id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from agent_session where id = ? limit 1", 1);
        query.bindLong(1, id);
        // false means no transaction; the cancellation signal lets Room stop the query when the
        // calling coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), (Callable) new SessionRows(this, query, true), (Continuation) continuation);
    }

    public Object findLatestByAgentId(long agentId, Continuation<? super ChatAgentEntity> continuation) {
        // Newest session of an agent. Ties on time go to the larger id: sessions (id 3, time 100)
        // and (id 5, time 100) give id 5. The result is null when the agent has none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from agent_session where a_id = ? order by time desc, id desc limit 1", 1);
        query.bindLong(1, agentId);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), (Callable) new SessionRows(this, query, true), (Continuation) continuation);
    }

    /**
     * Every agent session, newest first.
     */
    public Object getAllSessions(Continuation<? super List<ChatAgentEntity>> continuation) {
        // No parameters, so the query is acquired with 0 arguments; with no rows the result is an
        // empty list, not null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from agent_session order by time desc, id desc", 0);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), (Callable) new SessionRows(this, query, false), (Continuation) continuation);
    }

    /**
     * Every session that has a message of the given c_left, newest first, each with its latest
     * such message as the ask.
     */
    public Object getSessionsWithLastRightMessage(int gravity, Continuation<? super List<HomeAgentHistoryBean>> continuation) {
        // For each session c, the subquery picks one agent_chat id: rows with s_id = c.id and the
        // given c_left, latest by time, then by id. When it finds none, the join condition fails
        // and the session is left out. Only m.content is taken from agent_chat, renamed m_content,
        // so the other column names in the row belong to the session.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select c.*, m.content as m_content from agent_session as c inner join agent_chat as m on m.id = (select id from agent_chat where s_id = c.id and c_left = ? order by time desc, id desc limit 1) order by c.time desc, c.id desc", 1);
        query.bindLong(1, gravity);
        // readHistory runs on Room's executor and releases the query when done.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), (Callable) () -> readHistory(query), (Continuation) continuation);
    }

    public Object getSessionsWithLastRightMessage(Continuation<? super List<HomeAgentHistoryBean>> continuation) {
        // Uses ChatGravity.RIGHT's type as the c_left to match.
        return getSessionsWithLastRightMessage(com.solrodor.kmzs.bean.ChatGravity.RIGHT.getType(), continuation);
    }

    /**
     * Like getSessionsWithLastRightMessage, but only messages whose content contains keyword count.
     */
    public Object searchSessionsByKeyword(int gravity, String keyword, Continuation<? super List<HomeAgentHistoryBean>> continuation) {
        // '%' || ? || '%' turns keyword into a substring pattern. An empty keyword matches every
        // message, and % or _ inside keyword still act as LIKE wildcards. A session's ask is its
        // latest matching message, not its latest message.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select c.*, m.content as m_content from agent_session as c inner join agent_chat as m on m.id = (select id from agent_chat where s_id = c.id and c_left = ? and content like '%' || ? || '%' order by time desc, id desc limit 1) order by c.time desc, c.id desc", 2);
        query.bindLong(1, gravity);
        query.bindString(2, keyword);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), (Callable) () -> readHistory(query), (Continuation) continuation);
    }

    public Object searchSessionsByKeyword(String keyword, Continuation<? super List<HomeAgentHistoryBean>> continuation) {
        return searchSessionsByKeyword(com.solrodor.kmzs.bean.ChatGravity.RIGHT.getType(), keyword, continuation);
    }

    List<HomeAgentHistoryBean> readHistory(RoomSQLiteQuery query) {
        // The cursor is closed and the query released in finally, so both happen even when a
        // column lookup throws.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int content = CursorUtil.getColumnIndexOrThrow(cursor, "m_content");
            ArrayList<HomeAgentHistoryBean> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                HomeAgentHistoryBean bean = new HomeAgentHistoryBean();
                // SessionRows.read finds columns by name, so the extra m_content column does not
                // disturb it.
                bean.chatAgentEntity = SessionRows.read(cursor);
                AskInfo ask = new AskInfo();
                // A NULL message content becomes an empty string, and ask.text gets the same
                // value.
                ask.content = cursor.isNull(content) ? "" : cursor.getString(content);
                ask.text = ask.content;
                bean.ask = ask;
                list.add(bean);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The messages of one session whose c_left is chatType, oldest first (the user's asks for the
     * RIGHT gravity).
     */
    public Object getAsks(int chatType, long sessionId, Continuation<? super List<ChatContent>> continuation) {
        // readAsks acquires and releases its own query inside the Callable, so each call builds a
        // fresh one.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), (Callable) () -> readAsks(chatType, sessionId), (Continuation) continuation);
    }

    /**
     * Every session, newest first, with its messages of the given c_left.
     */
    public Object queryChats(int chatType, Continuation<? super List<AgentChatWithAsk>> continuation) {
        // One Callable runs the session list and then one ask query per session, outside any
        // transaction: 3 sessions cost 4 queries.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), (Callable) () -> {
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from agent_session order by time desc, id desc", 0);
            // SessionRows is called directly on this thread and releases the query it is given;
            // with single false it returns a list, which is empty when there are no sessions.
            List<ChatAgentEntity> sessions = (List<ChatAgentEntity>) new SessionRows(this, query, false).call();
            ArrayList<AgentChatWithAsk> result = new ArrayList<>(sessions.size());
            for (ChatAgentEntity session : sessions) {
                AgentChatWithAsk item = new AgentChatWithAsk();
                item.chatAgentEntity = session;
                item.asks = readAsks(chatType, session.id);
                result.add(item);
            }
            return result;
        }, (Continuation) continuation);
    }

    List<ChatContent> readAsks(int chatType, long sessionId) {
        // Oldest first; ties on time are ordered by id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from agent_chat where s_id = ? and c_left = ? order by time asc, id asc", 2);
        query.bindLong(1, sessionId);
        query.bindLong(2, chatType);
        // Cursor reading is left to QueryCallable with the agent_chat DAO and kind 1. It is called
        // directly, so it runs on the caller's thread.
        return (List<ChatContent>) new QueryCallable(DatabaseProvider.agentChatDao(), query, 1).call();
    }

    /**
     * Reads agent_session rows; single gives the first row or null, otherwise the list.
     */
    static final class SessionRows implements Callable<Object> {
        /**
         * The agent_session columns of the cursor's current row.
         */
        static ChatAgentEntity read(Cursor cursor) {
            // Each column index is looked up by name on every call, so the same method reads both
            // select * rows and the c.* join, and getColumnIndexOrThrow throws when a column is
            // absent. Text columns are checked with isNull and become null; id, a_id and time are
            // read as longs.
            ChatAgentEntity entity = new ChatAgentEntity();
            entity.id = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
            int sId = CursorUtil.getColumnIndexOrThrow(cursor, "s_id");
            entity.sessionId = cursor.isNull(sId) ? null : cursor.getString(sId);
            entity.agentId = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "a_id"));
            int aDes = CursorUtil.getColumnIndexOrThrow(cursor, "a_des");
            entity.desc = cursor.isNull(aDes) ? null : cursor.getString(aDes);
            int aTitle = CursorUtil.getColumnIndexOrThrow(cursor, "a_title");
            entity.name = cursor.isNull(aTitle) ? null : cursor.getString(aTitle);
            int aIcon = CursorUtil.getColumnIndexOrThrow(cursor, "a_icon");
            entity.icon = cursor.isNull(aIcon) ? null : cursor.getString(aIcon);
            int aOpen = CursorUtil.getColumnIndexOrThrow(cursor, "a_open");
            entity.opening = cursor.isNull(aOpen) ? null : cursor.getString(aOpen);
            entity.time = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "time"));
            return entity;
        }

        final AgentSessionDao dao;
        final RoomSQLiteQuery query;
        /**
         * true returns the first row or null; false returns the full list.
         */
        final boolean single;

        SessionRows(AgentSessionDao dao, RoomSQLiteQuery query, boolean single) {
            this.dao = dao;
            this.query = query;
            this.single = single;
        }

        @Override
        public Object call() {
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            try {
                // Sized from getCount, so a list result needs no regrowth.
                ArrayList<ChatAgentEntity> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ChatAgentEntity entity = read(cursor);
                    list.add(entity);
                    // With single set, the first row ends the loop and later rows are not read.
                    if (single) {
                        return entity;
                    }
                }
                // An empty cursor gives null when single and an empty list otherwise.
                return single ? null : list;
            } finally {
                cursor.close();
                // Returns the query to Room's pool; it must not be run again after this.
                query.release();
            }
        }
    }
}
