package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one prepared query on claw_conversation. Kind 0 returns the first row as an entity or null,
 * kind 1 every row as entities, and kind 3 (or any other) column 0 of every row as a String. The
 * query is released after the run, so an instance serves one call.
 */
public final class ConversationQueryCallable implements Callable<Object> {
    public final ClawConversationDao dao;
    public final RoomSQLiteQuery query;
    public final int kind;

    public ConversationQueryCallable(ClawConversationDao dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public Object call() {
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        try {
            if (kind == 0 || kind == 1) {
                ArrayList<ClawConversationEntity> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    list.add(read(cursor));
                    if (kind == 0) {
                        return list.get(0);
                    }
                }
                return kind == 0 ? null : list;
            }
            ArrayList<String> ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ids.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return ids;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private static ClawConversationEntity read(Cursor cursor) {
        ClawConversationEntity entity = new ClawConversationEntity();
        entity.setConversationId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "conversation_id")));
        entity.setAgentId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "agent_id")));
        entity.setServerId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "server_id")));
        int channel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        entity.setChannel(cursor.isNull(channel) ? null : cursor.getString(channel));
        entity.setTitle(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "title")));
        entity.setLastMessageAt(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "last_message_at")));
        entity.setCreatedAt(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "created_at")));
        entity.setMaxSeq(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "max_seq")));
        entity.setMinSeq(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "min_seq")));
        entity.setRunning(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "running")));
        entity.setHydrated(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "hydrated")));
        entity.setUnreadCount(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "unread_count")));
        entity.setAutomation(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "automation")));
        return entity;
    }
}
