/*
 * Supplies the SQL text for one of eleven reusable Room statements on the message table, chosen by
 * the type given at construction. SharedSQLiteStatement calls createQuery to compile its
 * statement, and callers bind the ? placeholders in the order they appear in the returned string.
 */
package unnamed;

import androidx.room.SharedSQLiteStatement;

import com.solrodor.kmzs.repository.db.SyncDatabase;

public final class MessageStatement extends SharedSQLiteStatement {
    public final int type;

    /**
     * type is fixed for the object's lifetime, so an instance always yields the same query.
     */
    public MessageStatement(SyncDatabase syncDatabase, int i) {
        super(syncDatabase);
        this.type = i;
    }

    @Override
    public final String createQuery() {
        switch (type) {
            // Case 0 soft-deletes all of a session's messages by setting deleted, while case 1
            // removes the rows outright.
            case 0:
                return "UPDATE message SET deleted = 1 WHERE session_id = ?";
            case 1:
                return "DELETE FROM message WHERE session_id = ?";
            case 2:
                return "DELETE FROM message WHERE session_id = ? AND message_id = ?";
            // Eighteen column values bind first, and the row id binds last as the nineteenth
            // parameter.
            case 3:
                return "UPDATE message SET request_id = ?, seq = ?, event = ?, role = ?, artifact_type = ?, is_left = ?, content_type = ?, text = ?, think = ?, status = ?, web_search = ?, has_media = ?, business_code = ?, sync_seq = ?, deleted = ?, data_json = ?, create_time = ?, update_time = ? WHERE id = ?";
            case 4:
                return "UPDATE message SET text = ?, think = ?, status = ?, update_time = ? WHERE id = ?";
            case 5:
                return "UPDATE message SET text = ?, think = ?, status = ?, last_event_id = ?, update_time = ? WHERE id = ?";
            case 6:
                return "UPDATE message SET model = ? WHERE id = ?";
            case 7:
                return "UPDATE message SET data_json = ?, web_search = ?, status = ?, update_time = ? WHERE id = ?";
            case 8:
                return "UPDATE message SET message_id = ?, request_id = ?, update_time = ? WHERE id = ?";
            // Moves every message from one session to another: the new session id binds first, the
            // old one second.
            case 9:
                return "UPDATE message SET session_id = ? WHERE session_id = ?";
            // Any type above 9 or below 0 soft-deletes a single message within a session.
            default:
                return "UPDATE message SET deleted = 1 WHERE session_id = ? AND message_id = ?";
        }
    }
}
