package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.MessageEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Room query runner of MessageDao, chosen by kind: 1 and 2 read at most one MessageEntity, 3 reads
 * a list of them, 4 reads MAX(sync_seq) (null when the session has no rows) and 9 reads a count.
 * The statement is released once the cursor is read.
 */
public final class RoomQueryCallable implements Callable<Object> {
    public final MessageDao dao;
    public final RoomSQLiteQuery statement;
    public final int kind;

    public RoomQueryCallable(MessageDao dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            switch (kind) {
                case 1:
                case 2:
                    return cursor.moveToFirst() ? readEntity(cursor) : null;
                case 3: {
                    ArrayList<MessageEntity> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(readEntity(cursor));
                    }
                    return list;
                }
                case 4:
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
                default:
                    return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private static MessageEntity readEntity(Cursor cursor) {
        MessageEntity entity = new MessageEntity();
        entity.setId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
        entity.setSessionId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "session_id")));
        entity.setMessageId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "message_id")));
        entity.setRequestId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "request_id")));
        entity.setSeq(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "seq")));
        entity.setEvent(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "event")));
        entity.setModel(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "model")));
        entity.setRole(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "role")));
        entity.setArtifactType(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "artifact_type")));
        entity.setLeftSide(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_left")));
        entity.setContentType(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "content_type")));
        entity.setText(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "text")));
        entity.setThink(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "think")));
        entity.setStatus(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "status")));
        entity.setLastEventId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "last_event_id")));
        entity.setWebSearch(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "web_search")));
        entity.setHasMedia(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "has_media")));
        entity.setBusinessCode(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "business_code")));
        entity.setSyncSeq(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "sync_seq")));
        entity.setDeleted(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "deleted")));
        entity.setDataJson(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "data_json")));
        entity.setCreateTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "create_time")));
        entity.setUpdateTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "update_time")));
        return entity;
    }
}
