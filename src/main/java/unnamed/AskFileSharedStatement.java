package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Reusable ask_file statements; the kind picks the SQL. Values are bound by the caller:
 * 0 deletes the files of a chat_content row (cct_id), 1 those of an agent_chat row (act_id),
 * 2 sets the status of a file (status, id), 3 its local path (path, id), 4 its web url (web_url, id).
 */
public final class AskFileSharedStatement extends SharedSQLiteStatement {
    public final int kind;

    public AskFileSharedStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "delete from ask_file where cct_id = ?";
            case 1:
                return "delete from ask_file where act_id = ?";
            case 2:
                return "update ask_file set status = ? where id = ?";
            case 3:
                return "update ask_file set path = ? where id = ?";
            default:
                return "update ask_file set web_url = ? where id = ?";
        }
    }
}
