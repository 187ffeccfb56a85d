/*
 * Builds a new Room database for the app's kmzs.db file each time the provider is invoked, using
 * the global application context. It creates the database directory first, then registers thirteen
 * migrations and a callback before building.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import com.solrodor.kmzs.repository.db.AppDatabase

internal object AppDatabaseProvider : () -> AppDatabase {

    override fun invoke(): AppDatabase {
        val context: Context = AppGlobalsAccess.getAppContext()
        // 建库前确保 DB 所在目录存在，失败时忽略
        runCatching {
            val dbFile = context.getDatabasePath("kmzs.db")
            dbFile.parentFile?.takeIf { !it.exists() }?.mkdirs()
        }
        // Main-thread queries are allowed, so callers can read without switching threads. Opening
        // an older file needs a migration for every version step up to the current schema, or Room
        // fails when it opens the database.
        return Room.databaseBuilder(context, AppDatabase::class.java, "kmzs.db")
            .allowMainThreadQueries()
            .addMigrations(
                DatabaseProvider.migration1, DatabaseProvider.migration2,
                DatabaseProvider.migration3, DatabaseProvider.migration4,
                DatabaseProvider.migration5, DatabaseProvider.migration6,
                DatabaseProvider.migration7, DatabaseProvider.migration8,
                DatabaseProvider.migration9, DatabaseProvider.migration10,
                DatabaseProvider.migration11, DatabaseProvider.migration12,
                DatabaseProvider.migration13
            )
            .addCallback(ChatDatabaseCallback())
            .build()
    }
}
