/*
 * Room adapter that deletes or updates rows of the chat table, chosen by mode: 0 builds the delete
 * by id, any other value the full-row update. Room calls createQuery for the SQL and bind for each
 * entity, and bindEntity fills the placeholders in the order the SQL lists them.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrodor.kmzs.repository.db.AppDatabase;
import com.solrodor.kmzs.repository.db.entity.ChatEntity;

public final class ChatEntityDeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final int mode;

    public ChatEntityDeleteOrUpdateAdapter(AppDatabase appDatabase, int i) {
        super(appDatabase);
        this.mode = i;
    }

    @Override
    public final String createQuery() {
        switch (this.mode) {
            case 0:
                return "DELETE FROM `chat` WHERE `id` = ?";
            default:
                // UPDATE OR ABORT makes a constraint violation abort the statement; all six
                // columns are rewritten from the entity.
                return "UPDATE OR ABORT `chat` SET `id` = ?,`s_id` = ?,`topic` = ?,`request_id` = ?,`time` = ?,`chat_type` = ? WHERE `id` = ?";
        }
    }

    public final void bindEntity(SupportSQLiteStatement supportSQLiteStatement, ChatEntity chatEntity) {
        switch (this.mode) {
            case 0:
                // The delete has a single placeholder, the entity id.
                supportSQLiteStatement.bindLong(1, chatEntity.getId());
                return;
            default:
                supportSQLiteStatement.bindLong(1, chatEntity.getId());
                supportSQLiteStatement.bindString(2, chatEntity.getSessionId());
                supportSQLiteStatement.bindString(3, chatEntity.getTopic());
                supportSQLiteStatement.bindString(4, chatEntity.getRequestId());
                supportSQLiteStatement.bindLong(5, chatEntity.getTime());
                supportSQLiteStatement.bindLong(6, chatEntity.getChatType());
                // The seventh placeholder is the WHERE id, so the row is matched by the entity's
                // own id, the same value written to the id column.
                supportSQLiteStatement.bindLong(7, chatEntity.getId());
                return;
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        switch (this.mode) {
            case 0:
                bindEntity(supportSQLiteStatement, (ChatEntity) entity);
                return;
            default:
                bindEntity(supportSQLiteStatement, (ChatEntity) entity);
                return;
        }
    }
}
