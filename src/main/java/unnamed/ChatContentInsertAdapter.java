package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrodor.kmzs.repository.db.entity.ChatContentEntity;

/**
 * Insert adapter of the chat_content table (DaoCallable kind 14). An id of 0 gets a new id; a
 * known id replaces its row.
 */
public final class ChatContentInsertAdapter extends EntityInsertionAdapter<ChatContentEntity> {
    public ChatContentInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `chat_content` (`id`,`c_id`,`content`,`c_left`,`ask_id`,`c_uuid`,`request_id`,`m_name`,`m_code`,`m_icon`,`m_icon_url`,`m_t_enable`,`m_think`,`m_t_time`,`m_a_code_o`,`m_a_code_t`,`m_a_code_th`,`m_a_code_f`,`state`,`time`,`c_optimum`,`c_praise`,`score`,`reason`,`a_score`,`c_score`,`r_score`,`p_score`,`recommend_model_code`,`bns_code`,`title`,`c_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ChatContentEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentId());
        bindText(statement, 3, entity.getContent());
        statement.bindLong(4, entity.getIsLeft());
        statement.bindLong(5, entity.getAskId());
        bindText(statement, 6, entity.getMessageId());
        bindText(statement, 7, entity.getRequestId());
        bindText(statement, 8, entity.getModuleName());
        bindText(statement, 9, entity.getCode());
        bindText(statement, 10, entity.getIcon());
        bindText(statement, 11, entity.getIconUrl());
        statement.bindLong(12, entity.getThinkEnable());
        bindText(statement, 13, entity.getThink());
        statement.bindLong(14, entity.getThinkTime());
        bindText(statement, 15, entity.getAskCodeOne());
        bindText(statement, 16, entity.getAskCodeTwo());
        bindText(statement, 17, entity.getAskCodeThree());
        bindText(statement, 18, entity.getAskCodeFour());
        statement.bindLong(19, entity.getState());
        statement.bindLong(20, entity.getTime());
        statement.bindLong(21, entity.getIsOptimum());
        statement.bindLong(22, entity.getPraiseState());
        bindText(statement, 23, entity.getScore());
        bindText(statement, 24, entity.getReason());
        bindText(statement, 25, entity.getAccuracyScore());
        bindText(statement, 26, entity.getCompletenessScore());
        bindText(statement, 27, entity.getRelevanceScore());
        bindText(statement, 28, entity.getProcessFlowScore());
        bindText(statement, 29, entity.getRecommendModelCode());
        bindText(statement, 30, entity.getBusinessCode());
        bindText(statement, 31, entity.getTitle());
        bindText(statement, 32, entity.getContentType());
    }

    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
