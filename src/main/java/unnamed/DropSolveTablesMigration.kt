/*
 * Room migration dropping the solve_question and solve_record tables if present; a thrown
 * exception is swallowed and skips any later statement.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DropSolveTablesMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Failures are ignored.
        runCatching {
            database.execSQL("DROP TABLE IF EXISTS `solve_question`")
            database.execSQL("DROP TABLE IF EXISTS `solve_record`")
        }
    }
}
