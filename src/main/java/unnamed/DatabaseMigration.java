/*
 * Contract for applying one migration step to an open SQLite database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseMigration {
   void migrate(SQLiteDatabase db);
}
