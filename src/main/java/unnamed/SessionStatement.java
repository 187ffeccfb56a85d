/*
 * Supplies the SQL text for one of nine reusable Room statements on the session table, picked by
 * the type given at construction. Any type outside 0 to 7 yields the current_round update.
 */
package unnamed;

import androidx.room.SharedSQLiteStatement;

import com.solrodor.kmzs.repository.db.SyncDatabase;

public final class SessionStatement extends SharedSQLiteStatement {
    public final int type;

    public SessionStatement(SyncDatabase syncDatabase, int i) {
        super(syncDatabase);
        this.type = i;
    }

    @Override
    public final String createQuery() {
        switch (type) {
            case 0:
                return "DELETE FROM session WHERE id = ?";
            // This case has no WHERE clause and deletes every session row.
            case 1:
                return "DELETE FROM session";
            case 2:
                return "UPDATE session SET deleted = 1 WHERE id = ?";
            case 3:
                // Hides each session whose id does not start with the literal text local_. The
                // escaped underscore matches only an underscore, not any single character, so an
                // id such as localX1 is hidden as well.
                return "UPDATE session SET list_visible = 0 WHERE id NOT LIKE 'local\\_%' ESCAPE '\\'";
            case 4:
                return "UPDATE session SET title = ? WHERE id = ?";
            case 5:
                return "UPDATE session SET dialog_cursor = ?, dialog_loaded = ? WHERE id = ?";
            case 6:
                // The preview is set only while last_preview is '', so a preview already stored is
                // kept.
                return "UPDATE session SET last_preview = ? WHERE id = ? AND last_preview = ''";
            case 7:
                return "UPDATE session SET update_time = ? WHERE id = ?";
            default:
                return "UPDATE session SET current_round = ? WHERE id = ?";
        }
    }
}
