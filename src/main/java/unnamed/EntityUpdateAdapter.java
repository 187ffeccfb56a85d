/*
 * Supplies Room with the UPDATE statement and parameter binding for one of six tables, chosen by
 * tableIndex: ppt_task, slides_doc, claw_attachment, claw_conversation, claw_message, or session
 * for any other index. createQuery gives SQL whose placeholders list every column and end with a
 * WHERE on the primary key. bind fills those placeholders in the same order from an entity of the
 * matching class, binding the key a second time as the last value. The two switches must stay in
 * step: a column added to one query needs its binding at the same position, or values land in the
 * wrong columns.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity;
import com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity;
import com.solrodor.kmzs.repository.db.SyncDatabase;
import com.solrodor.kmzs.repository.db.entity.ClawAttachmentEntity;
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity;
import com.solrodor.kmzs.repository.db.entity.ClawMessageEntity;
import com.solrodor.kmzs.repository.db.entity.SessionEntity;

public final class EntityUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Fixed at construction and read by both switches; 0 to 4 pick ppt_task, slides_doc,
     * claw_attachment, claw_conversation and claw_message, and every other value, negatives
     * included, falls to the session case.
     */
    public final int tableIndex;
    public final Object owner;

    public EntityUpdateAdapter(Object owner,
                               SyncDatabase database,
                               int tableIndex) {
        // Room uses this database to compile and run the statement that createQuery describes.
        super(database);
        this.tableIndex = tableIndex;
        this.owner = owner;
    }

    /**
     * Parameter indexes are 1-based as in SQLite. value must be the entity class for the current
     * tableIndex, or the cast throws ClassCastException. Each case ends with return, so control
     * never falls into the next case.
     */
    @Override
    public final void bind(SupportSQLiteStatement stmt, Object value) {

        switch (tableIndex) {

            case 0: {

                // Parameters 1 to 24 follow the SET list of createQuery case 0 in order;
                // getChatContentId feeds the cct_id column at 2.
                PptTaskEntity e = (PptTaskEntity) value;

                stmt.bindLong(1, e.getId());
                stmt.bindLong(2, e.getChatContentId());
                stmt.bindString(3, e.getTaskId());
                stmt.bindString(4, e.getTitle());
                stmt.bindString(5, e.getCoverUrl());
                stmt.bindLong(6, e.getPageCount());
                stmt.bindLong(7, e.getFileSize());
                stmt.bindLong(8, e.getGenTime());
                stmt.bindLong(9, e.getState());
                stmt.bindLong(10, e.getProgress());
                stmt.bindString(11, e.getPptUrl());
                stmt.bindString(12, e.getPdfUrl());
                stmt.bindString(13, e.getLongImageUrl());
                stmt.bindString(14, e.getOutlineJson());
                stmt.bindString(15, e.getOutlineId());
                stmt.bindString(16, e.getTemplateId());
                stmt.bindString(17, e.getTemplateThumb());
                stmt.bindString(18, e.getParamsJson());
                stmt.bindString(19, e.getErrCode());
                stmt.bindLong(20, e.getRefunded());
                stmt.bindLong(21, e.getGeneratedPages());
                stmt.bindLong(22, e.getTotalPages());
                stmt.bindLong(23, e.getPointCost());
                stmt.bindString(24, e.getPagesJson());
                // Parameter 25 is the WHERE id; slot 1 sets id to the same value, so the row keeps
                // its key.
                stmt.bindLong(25, e.getId());

                return;
            }

            case 1: {

                // Fourteen SET values, with getChatContentId at 13 for cct_id, then the WHERE id
                // at 15.
                SlidesDocEntity e = (SlidesDocEntity) value;

                stmt.bindLong(1, e.getId());
                stmt.bindString(2, e.getPptId());
                stmt.bindString(3, e.getSessionId());
                stmt.bindString(4, e.getMessageId());
                stmt.bindString(5, e.getOutlineId());
                stmt.bindString(6, e.getSourcePptId());
                stmt.bindString(7, e.getTitle());
                stmt.bindString(8, e.getStatus());
                stmt.bindLong(9, e.getProgress());
                stmt.bindString(10, e.getMessage());
                stmt.bindLong(11, e.getCitePending());
                stmt.bindString(12, e.getPagesJson());
                stmt.bindLong(13, e.getChatContentId());
                stmt.bindLong(14, e.getUpdateTime());
                stmt.bindLong(15, e.getId());

                return;
            }

            case 2: {

                // Nine SET values, then attachment_id again at 10 for the WHERE; this table is
                // keyed by a string, so the key goes through bindString.
                ClawAttachmentEntity e = (ClawAttachmentEntity) value;

                stmt.bindString(1, e.getAttachmentId());
                stmt.bindString(2, e.getConversationId());
                stmt.bindString(3, e.getMessageId());
                stmt.bindString(4, e.getDirection());
                stmt.bindString(5, e.getFileName());
                stmt.bindString(6, e.getMimeType());

                // size_bytes may be null and is then stored as SQL NULL rather than a number. Only
                // four fields in this class get such a check: sizeBytes, channel, seq and agentId.
                if (e.getSizeBytes() == null)
                    stmt.bindNull(7);
                else
                    stmt.bindLong(7, e.getSizeBytes());

                stmt.bindString(8, e.getUrl());
                stmt.bindString(9, e.getStatus());
                stmt.bindString(10, e.getAttachmentId());

                return;
            }

            case 3: {

                // Thirteen SET values; conversation_id is bound at 1 and again at 14 for the
                // WHERE.
                ClawConversationEntity e = (ClawConversationEntity) value;

                stmt.bindString(1, e.getConversationId());
                stmt.bindLong(2, e.getAgentId());
                stmt.bindLong(3, e.getServerId());

                // A null channel is stored as SQL NULL.
                if (e.getChannel() == null)
                    stmt.bindNull(4);
                else
                    stmt.bindString(4, e.getChannel());

                stmt.bindString(5, e.getTitle());
                stmt.bindLong(6, e.getLastMessageAt());
                stmt.bindLong(7, e.getCreatedAt());
                stmt.bindLong(8, e.getMaxSeq());
                stmt.bindLong(9, e.getMinSeq());
                stmt.bindLong(10, e.getRunning());
                stmt.bindLong(11, e.getHydrated());
                stmt.bindLong(12, e.getUnreadCount());
                stmt.bindLong(13, e.getAutomation());

                stmt.bindString(14, e.getConversationId());

                return;
            }

            case 4: {

                // Seventeen SET values; the row is found by local_id rather than message_id, so
                // local_id is bound at 1 and again at 18.
                ClawMessageEntity e = (ClawMessageEntity) value;

                stmt.bindLong(1, e.getLocalId());
                stmt.bindString(2, e.getMessageId());
                stmt.bindString(3, e.getClientMessageId());
                stmt.bindString(4, e.getConversationId());
                stmt.bindLong(5, e.getAgentId());

                // A null seq is stored as SQL NULL.
                if (e.getSeq() == null)
                    stmt.bindNull(6);
                else
                    stmt.bindLong(6, e.getSeq());

                stmt.bindString(7, e.getSenderType());
                stmt.bindString(8, e.getBody());
                stmt.bindString(9, e.getContentType());
                stmt.bindString(10, e.getStatus());
                stmt.bindString(11, e.getTaskStatus());
                stmt.bindLong(12, e.getStreaming());
                stmt.bindLong(13, e.getCreatedAt());
                stmt.bindString(14, e.getErrorCode());
                stmt.bindString(15, e.getErrMessage());
                stmt.bindString(16, e.getModelRef());
                stmt.bindString(17, e.getReplyToMessageId());

                // WHERE local_id
                stmt.bindLong(18, e.getLocalId());

                return;
            }

            default: {

                // Reached for any tableIndex outside 0 to 4, so value must then be a
                // SessionEntity.
                SessionEntity e = (SessionEntity) value;

                stmt.bindString(1, e.getId());
                stmt.bindString(2, e.getTitle());
                stmt.bindString(3, e.getBusinessCode());
                stmt.bindLong(4, e.getCurrentRound());

                // Here agentId is a String and may be null, while cases 3 and 4 bind their agentId
                // with bindLong.
                if (e.getAgentId() == null)
                    stmt.bindNull(5);
                else
                    stmt.bindString(5, e.getAgentId());

                stmt.bindLong(6, e.getServerSyncSeq());
                stmt.bindString(7, e.getSummaryJson());
                stmt.bindLong(8, e.getDeleted());
                stmt.bindLong(9, e.getListVisible());
                stmt.bindLong(10, e.getCreateTime());
                stmt.bindLong(11, e.getUpdateTime());
                stmt.bindString(12, e.getDialogCursor());
                stmt.bindLong(13, e.getDialogLoaded());
                stmt.bindString(14, e.getLastPreview());
                // Parameter 15 is the WHERE id, a string key bound the same way as slot 1.
                stmt.bindString(15, e.getId());
                return;
            }
        }
    }

    /**
     * The text depends only on tableIndex, so one instance always yields the same SQL, with its
     * placeholder count matching the bind case for that index.
     */
    @Override
    public final String createQuery() {

        switch (tableIndex) {

            case 0:
                // With OR ABORT, a constraint violation makes SQLite abort this statement and undo
                // its changes while keeping earlier statements of the transaction. An id not
                // present in the table updates no row and raises no error.
                return "UPDATE OR ABORT `ppt_task` SET " +
                        "`id` = ?," +
                        "`cct_id` = ?," +
                        "`task_id` = ?," +
                        "`title` = ?," +
                        "`cover_url` = ?," +
                        "`page_count` = ?," +
                        "`file_size` = ?," +
                        "`gen_time` = ?," +
                        "`state` = ?," +
                        "`progress` = ?," +
                        "`ppt_url` = ?," +
                        "`pdf_url` = ?," +
                        "`long_image_url` = ?," +
                        "`outline_json` = ?," +
                        "`outline_id` = ?," +
                        "`template_id` = ?," +
                        "`template_thumb` = ?," +
                        "`params_json` = ?," +
                        "`err_code` = ?," +
                        "`refunded` = ?," +
                        "`generated_pages` = ?," +
                        "`total_pages` = ?," +
                        "`point_cost` = ?," +
                        "`pages_json` = ? " +
                        "WHERE `id` = ?";

            case 1:
                return "UPDATE OR ABORT `slides_doc` SET " +
                        "`id` = ?," +
                        "`ppt_id` = ?," +
                        "`session_id` = ?," +
                        "`message_id` = ?," +
                        "`outline_id` = ?," +
                        "`source_ppt_id` = ?," +
                        "`title` = ?," +
                        "`status` = ?," +
                        "`progress` = ?," +
                        "`message` = ?," +
                        "`cite_pending` = ?," +
                        "`pages_json` = ?," +
                        "`cct_id` = ?," +
                        "`update_time` = ? " +
                        "WHERE `id` = ?";

            case 2:
                return "UPDATE OR ABORT `claw_attachment` SET " +
                        "`attachment_id` = ?," +
                        "`conversation_id` = ?," +
                        "`message_id` = ?," +
                        "`direction` = ?," +
                        "`file_name` = ?," +
                        "`mime_type` = ?," +
                        "`size_bytes` = ?," +
                        "`url` = ?," +
                        "`status` = ? " +
                        "WHERE `attachment_id` = ?";

            case 3:
                return "UPDATE OR ABORT `claw_conversation` SET " +
                        "`conversation_id` = ?," +
                        "`agent_id` = ?," +
                        "`server_id` = ?," +
                        "`channel` = ?," +
                        "`title` = ?," +
                        "`last_message_at` = ?," +
                        "`created_at` = ?," +
                        "`max_seq` = ?," +
                        "`min_seq` = ?," +
                        "`running` = ?," +
                        "`hydrated` = ?," +
                        "`unread_count` = ?," +
                        "`automation` = ? " +
                        "WHERE `conversation_id` = ?";

            // The WHERE uses local_id to match the last binding in bind case 4; message_id is an
            // ordinary column here and can be changed.
            case 4:
                return "UPDATE OR ABORT `claw_message` SET " +
                        "`local_id` = ?," +
                        "`message_id` = ?," +
                        "`client_message_id` = ?," +
                        "`conversation_id` = ?," +
                        "`agent_id` = ?," +
                        "`seq` = ?," +
                        "`sender_type` = ?," +
                        "`body` = ?," +
                        "`content_type` = ?," +
                        "`status` = ?," +
                        "`task_status` = ?," +
                        "`streaming` = ?," +
                        "`created_at` = ?," +
                        "`error_code` = ?," +
                        "`err_message` = ?," +
                        "`model_ref` = ?," +
                        "`reply_to_message_id` = ? " +
                        "WHERE `local_id` = ?";

            default:
                // Being the default, the session update is what any unlisted index produces.
                return "UPDATE OR ABORT `session` SET " +
                        "`id` = ?," +
                        "`title` = ?," +
                        "`business_code` = ?," +
                        "`current_round` = ?," +
                        "`agent_id` = ?," +
                        "`server_sync_seq` = ?," +
                        "`summary_json` = ?," +
                        "`deleted` = ?," +
                        "`list_visible` = ?," +
                        "`create_time` = ?," +
                        "`update_time` = ?," +
                        "`dialog_cursor` = ?," +
                        "`dialog_loaded` = ?," +
                        "`last_preview` = ? " +
                        "WHERE `id` = ?";
        }
    }
}
