package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrodor.kmzs.repository.db.entity.MessageEntity;

/**
 * Insert adapter Room generates for the message table. An id of 0 is bound through nullif, so
 * SQLite assigns a new row id; a row repeating (session_id, message_id, model) hits the unique
 * index and the insert aborts.
 */
public final class MessageInsertAdapter extends EntityInsertionAdapter<MessageEntity> {
    public final Object owner;
    public final int type;

    public MessageInsertAdapter(Object owner, RoomDatabase database, int i) {
        super(database);
        this.owner = owner;
        this.type = i;
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `message` (`id`,`session_id`,`message_id`,`request_id`,`seq`,`event`,`model`,`role`,`artifact_type`,`is_left`,`content_type`,`text`,`think`,`status`,`last_event_id`,`web_search`,`has_media`,`business_code`,`sync_seq`,`deleted`,`data_json`,`create_time`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, MessageEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSessionId());
        statement.bindString(3, entity.getMessageId());
        statement.bindString(4, entity.getRequestId());
        statement.bindLong(5, entity.getSeq());
        statement.bindString(6, entity.getEvent());
        statement.bindString(7, entity.getModel());
        statement.bindString(8, entity.getRole());
        statement.bindString(9, entity.getArtifactType());
        statement.bindLong(10, entity.getLeftSide());
        statement.bindString(11, entity.getContentType());
        statement.bindString(12, entity.getText());
        statement.bindString(13, entity.getThink());
        statement.bindString(14, entity.getStatus());
        statement.bindLong(15, entity.getLastEventId());
        statement.bindLong(16, entity.getWebSearch());
        statement.bindLong(17, entity.getHasMedia());
        statement.bindString(18, entity.getBusinessCode());
        statement.bindLong(19, entity.getSyncSeq());
        statement.bindLong(20, entity.getDeleted());
        statement.bindString(21, entity.getDataJson());
        statement.bindLong(22, entity.getCreateTime());
        statement.bindLong(23, entity.getUpdateTime());
    }
}
