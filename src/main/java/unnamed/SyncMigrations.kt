package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Upgrade steps of the per-user kmzs_<uid>.db (SyncDatabase, version 4). The SQL of each step is
 * DatabaseMigration's branch of the same number: 11 adds the claw tables (1→2), 12 slides_doc and
 * message.last_event_id (2→3), 13 the unread_count/automation/reply_to_message_id columns (3→4).
 */
object SyncMigrations {
    @JvmField
    val MIGRATION_11: Migration = SyncStep(1, 2, 11)

    @JvmField
    val MIGRATION_12: Migration = SyncStep(2, 3, 12)

    @JvmField
    val MIGRATION_13: Migration = SyncStep(3, 4, 13)

    private class SyncStep(startVersion: Int, endVersion: Int, private val branch: Int) : Migration(startVersion, endVersion) {
        override fun migrate(db: SupportSQLiteDatabase) {
            DatabaseMigration(branch).migrate(db)
        }
    }
}
