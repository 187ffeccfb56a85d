/*
 * Shared Room statement for the ppt_task table, with its SQL fixed per instance by type. Types 0
 * to 9 pick a specific update, or the delete by task_id. Any other value updates the template id
 * and thumbnail. Placeholders are bound in the order they appear in the text.
 */
package unnamed;

import androidx.room.SharedSQLiteStatement;

import com.solrodor.kmzs.repository.db.SyncDatabase;

public final class PptTaskStatement extends SharedSQLiteStatement {
    public final int type;

    public PptTaskStatement(SyncDatabase syncDatabase, int i) {
        super(syncDatabase);
        this.type = i;
    }

    public final String createQuery() {
        return switch(this.type) {
            case 0 -> "update ppt_task set outline_id = ? where cct_id = ?";
            case 1 -> "update ppt_task set outline_id = ? where task_id = ?";
            // Fills task_id only on rows whose task_id is still empty, so rows that already have
            // one are untouched.
            case 2 -> "update ppt_task set task_id = ? where cct_id = ? and task_id = ''";
            case 3 -> "delete from ppt_task where task_id = ?";
            case 4 -> "update ppt_task set progress = ?, state = ? where task_id = ?";
            // There are 12 placeholders, with task_id last. The 10th is compared with '': an empty
            // value keeps the stored pages_json, otherwise the 11th is stored.
            case 5 ->
                "\n        update ppt_task\n        set state = ?, progress = 100,\n            title = ?, cover_url = ?,\n            page_count = ?, file_size = ?, gen_time = ?,\n            ppt_url = ?, pdf_url = ?, long_image_url = ?,\n            pages_json = case when ? = '' then pages_json else ? end\n        where task_id = ?\n        ";
            case 6 -> "update ppt_task set pages_json = ? where task_id = ?";
            case 7 ->
                "\n        update ppt_task\n        set state = ?, err_code = ?, refunded = ?\n        where task_id = ?\n        ";
            case 8 -> "update ppt_task set title = ? where task_id = ?";
            case 9 -> "update ppt_task set outline_json = ? where task_id = ?";
            default -> "update ppt_task set template_id = ?, template_thumb = ? where task_id = ?";
        };
    }
}
