/*
 * Runs one Room query against the attachment DAO's database and turns each result row into a
 * ClawAttachmentEntity, returning them in cursor order. The constructor stores the DAO, the query
 * and a variant number. call() hands off to runQuery(), which opens a cursor, resolves nine
 * columns by name, builds one entity per row, and in a finally block closes the cursor and
 * releases the query.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.solrodor.kmzs.repository.db.entity.ClawAttachmentEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class AttachmentQueryCallable implements Callable<Object> {
    // Selects which query variant this callable stands for; both map rows the same way.
    public final int kind;
    /**
     * Only its database field is read, cast to RoomDatabase for DBUtil.query.
     */
    public final ClawAttachmentDao dao;
    /**
     * Released at the end of each runQuery, which hands it back to Room's statement pool, so each
     * execution needs a new callable.
     */
    public final RoomSQLiteQuery roomQuery;

    /**
     * The int is stored as kind; any value other than 0 takes the default branch, which maps rows
     * exactly like case 0.
     */
    public AttachmentQueryCallable(ClawAttachmentDao clawAttachmentDao, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.kind = i;
        this.dao = clawAttachmentDao;
        this.roomQuery = roomSQLiteQuery;
    }

    public final ArrayList runQuery() {
        switch (this.kind) {
            case 0:
                // With copying off and no cancellation signal, the rows are read straight from
                // this cursor while the loop runs.
                Cursor query = DBUtil.query((RoomDatabase) this.dao.database, this.roomQuery, false, null);
                try {
                    // Indices are resolved once, before the loop. getColumnIndexOrThrow throws
                    // IllegalArgumentException if any of these nine names is missing from the
                    // result, so the SELECT must return all of them, in any order.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "attachment_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "conversation_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "message_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "direction");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "file_name");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "mime_type");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "size_bytes");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "status");
                    // Capacity equals the row count: a 3-row result reserves 3 slots, and an empty
                    // result returns an empty list rather than null.
                    ArrayList<ClawAttachmentEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        ClawAttachmentEntity clawAttachmentEntity = new ClawAttachmentEntity();
                        clawAttachmentEntity.setAttachmentId(query.getString(columnIndexOrThrow));
                        clawAttachmentEntity.setConversationId(query.getString(columnIndexOrThrow2));
                        clawAttachmentEntity.setMessageId(query.getString(columnIndexOrThrow3));
                        clawAttachmentEntity.setDirection(query.getString(columnIndexOrThrow4));
                        clawAttachmentEntity.setFileName(query.getString(columnIndexOrThrow5));
                        clawAttachmentEntity.setMimeType(query.getString(columnIndexOrThrow6));
                        // size_bytes is the only column checked for NULL. A NULL gives null, and a
                        // stored 2048 is boxed to Long 2048.
                        clawAttachmentEntity.setSizeBytes(query.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query.getLong(columnIndexOrThrow7)));
                        clawAttachmentEntity.setUrl(query.getString(columnIndexOrThrow8));
                        clawAttachmentEntity.setStatus(query.getString(columnIndexOrThrow9));
                        arrayList.add(clawAttachmentEntity);
                    }
                    return arrayList;
                } finally {
                    query.close();
                    this.roomQuery.release();
                }
            default:
                // Same column mapping as case 0, so a change to one branch has to be repeated in
                // the other.
                Cursor query2 = DBUtil.query((RoomDatabase) this.dao.database, this.roomQuery, false, null);
                try {
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query2, "attachment_id");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query2, "conversation_id");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query2, "message_id");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query2, "direction");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query2, "file_name");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query2, "mime_type");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query2, "size_bytes");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query2, "url");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query2, "status");
                    ArrayList<ClawAttachmentEntity> arrayList2 = new ArrayList<>(query2.getCount());
                    while (query2.moveToNext()) {
                        ClawAttachmentEntity clawAttachmentEntity2 = new ClawAttachmentEntity();
                        clawAttachmentEntity2.setAttachmentId(query2.getString(columnIndexOrThrow10));
                        clawAttachmentEntity2.setConversationId(query2.getString(columnIndexOrThrow11));
                        clawAttachmentEntity2.setMessageId(query2.getString(columnIndexOrThrow12));
                        clawAttachmentEntity2.setDirection(query2.getString(columnIndexOrThrow13));
                        clawAttachmentEntity2.setFileName(query2.getString(columnIndexOrThrow14));
                        clawAttachmentEntity2.setMimeType(query2.getString(columnIndexOrThrow15));
                        clawAttachmentEntity2.setSizeBytes(query2.isNull(columnIndexOrThrow16) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow16)));
                        clawAttachmentEntity2.setUrl(query2.getString(columnIndexOrThrow17));
                        clawAttachmentEntity2.setStatus(query2.getString(columnIndexOrThrow18));
                        arrayList2.add(clawAttachmentEntity2);
                    }
                    return arrayList2;
                } finally {
                    query2.close();
                    this.roomQuery.release();
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return runQuery();
    }
}
