/*
 * Room shared delete statement on claw_part whose SQL is picked by the kind fixed at construction.
 */
package unnamed;

import androidx.room.SharedSQLiteStatement;

import com.solrodor.kmzs.repository.db.SyncDatabase;

public final class DeleteClawPartQuery extends SharedSQLiteStatement {
    public final int kind;

    public DeleteClawPartQuery(SyncDatabase database, int i) {
        super(database);
        this.kind = i;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            // Kind 0 binds two arguments, conversation id then message id; kinds 1 and 2 bind one
            // each.
            case 0:
                return "DELETE FROM claw_part WHERE conversation_id = ? AND message_id = ?";
            case 1:
                return "DELETE FROM claw_part WHERE message_id = ?";
            case 2:
                return "DELETE FROM claw_part WHERE conversation_id = ?";
            // Any other kind, such as 3 or -1, deletes every row of claw_part.
            default:
                return "DELETE FROM claw_part";
        }
    }
}
