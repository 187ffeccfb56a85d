package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Write adapter for the ask_file table. The mode picks the statement: 0 inserts (or replaces) a
 * row, 1 deletes it by id and 2 updates every column of the row with the same id. handle() runs
 * the statement for one entity and returns the number of changed rows.
 */
public final class AskFileEntityAdapter extends EntityDeletionOrUpdateAdapter<AskFile> {
    public final int mode;

    public AskFileEntityAdapter(RoomDatabase database, int mode) {
        super(database);
        this.mode = mode;
    }

    @Override
    public final String createQuery() {
        switch (this.mode) {
            case 0:
                return "INSERT OR REPLACE INTO `ask_file` (`id`,`cct_id`,`act_id`,`name`,`path`,`web_url`,`type`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 1:
                return "DELETE FROM `ask_file` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `ask_file` SET `id` = ?,`cct_id` = ?,`act_id` = ?,`name` = ?,`path` = ?,`web_url` = ?,`type` = ?,`status` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, AskFile entity) {
        statement.bindLong(1, entity.id);
        if (this.mode == 1) {
            return;
        }
        if (entity.chatContentTabId == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, entity.chatContentTabId);
        }
        if (entity.agentChatId == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, entity.agentChatId);
        }
        statement.bindString(4, entity.name);
        statement.bindString(5, entity.getPath());
        statement.bindString(6, entity.getWebUrl());
        statement.bindString(7, entity.type);
        statement.bindLong(8, entity.status);
        if (this.mode == 2) {
            statement.bindLong(9, entity.id);
        }
    }
}
