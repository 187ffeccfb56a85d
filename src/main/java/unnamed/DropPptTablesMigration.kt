/*
 * Room migration that drops the ppt_task and ppt_outline tables, and IF EXISTS lets it run where
 * they are absent.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DropPptTablesMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Failures are ignored.
        runCatching {
            // Both drops share one runCatching, so if this throws the second drop is skipped.
            database.execSQL("DROP TABLE IF EXISTS `ppt_task`")
            database.execSQL("DROP TABLE IF EXISTS `ppt_outline`")
        }
    }
}
