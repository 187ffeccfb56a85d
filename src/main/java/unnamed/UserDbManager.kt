/*
 * Keeps one Room database per user id, opened lazily and cached in a concurrent map, and hands out
 * that database's DAOs. Most accessors resolve the current user on each call through currentUid,
 * so after the session user changes they reach the new user's database; the variants that take a
 * uid reach any user's database. closeUserDatabase and deleteUserDatabase drop the cached
 * instance, so the next request opens a new one.
 */
package unnamed

import androidx.room.Room
import com.solrodor.kmzs.repository.db.SyncDatabase
import java.util.concurrent.ConcurrentHashMap

object UserDbManager {

    /**
     * Keyed by the uid string, including "guest"; entries stay until they are closed or deleted.
     */
    val databases = ConcurrentHashMap<String, SyncDatabase>()

    fun getUserDatabase(uid: String): SyncDatabase {
        return databases.getOrPut(uid) {
            val context = AppGlobalsAccess.getAppContext()
            val dbName = "kmzs_${uid}.db"
            // A failure to create the database directory is ignored, and the build still runs.
            runCatching {
                context.getDatabasePath(dbName).parentFile?.let { dir ->
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                }
            }
            // Main-thread queries are allowed, and schema upgrades rely on the three listed
            // migrations.
            Room.databaseBuilder(context, SyncDatabase::class.java, dbName)
                .allowMainThreadQueries()
                .addMigrations(
                    SyncMigrations.MIGRATION_11,
                    SyncMigrations.MIGRATION_12,
                    SyncMigrations.MIGRATION_13
                )
                .addCallback(SessionTruncateCallback())
                .build()
        }
    }

    fun getCurrentUid(): String = currentUid()

    fun currentUserId(): String = currentUid()

    fun currentUid(): String {
        // A missing user or a non-positive id maps to "guest". For example, id 42 gives "42" and
        // the database kmzs_42.db, while id 0 gives kmzs_guest.db.
        val id = UserSessionManager.currentUser()?.id ?: 0L
        return if (id > 0) "$id" else "guest"
    }

    fun getDatabase(uid: String): SyncDatabase = getUserDatabase(uid)

    fun getRecordDao(uid: String): MessageDao {
        return getUserDatabase(uid).messageDao()
    }

    /**
     * The JvmName stops this getter from clashing on the JVM with the getCurrentRecordDao
     * function; the same holds for the other renamed getters.
     */
    @get:JvmName("currentRecordDao")
    val currentRecordDao: MessageDao
        get() = getRecordDao(currentUid())

    fun getCurrentRecordDao(): MessageDao = currentRecordDao

    val recordDao: MessageDao
        get() = currentRecordDao

    fun getMessageDao(uid: String): MessageDao = getRecordDao(uid)

    @get:JvmName("currentFileDao")
    val currentFileDao: PptTaskDao
        get() = getUserDatabase(currentUid()).pptTaskDao()

    fun getCurrentFileDao(): PptTaskDao = currentFileDao

    fun getCurrentPptTaskDao(): PptTaskDao = currentFileDao

    fun getPptTaskDao(uid: String = currentUid()): PptTaskDao = getUserDatabase(uid).pptTaskDao()

    fun getTransferDao(uid: String): SessionDao {
        return getUserDatabase(uid).sessionDao()
    }

    @get:JvmName("currentTransferDao")
    val currentTransferDao: SessionDao
        get() = getTransferDao(currentUid())

    fun getCurrentTransferDao(): SessionDao = currentTransferDao

    fun getSessionDao(uid: String): SessionDao = getTransferDao(uid)

    fun getCurrentSessionDao(): SessionDao = currentTransferDao

    fun sessionDao(): SessionDao = currentTransferDao

    @get:JvmName("currentSettingsDao")
    val currentSettingsDao: SlidesDocDao
        get() = getUserDatabase(currentUid()).slidesDocDao()

    fun getCurrentSettingsDao(): SlidesDocDao = currentSettingsDao

    /** The current user's DAOs under the database's own accessor names. */
    fun slidesDocDao(): SlidesDocDao = currentSettingsDao

    fun messageDao(): MessageDao = currentRecordDao

    fun closeUserDatabase(uid: String) {
        runCatching {
            // Removing the entry before closing makes the next getUserDatabase call build a new
            // instance; errors from close are swallowed.
            databases.remove(uid)?.let { if (it.isOpen) it.close() }
        }
    }

    fun deleteUserDatabase(uid: String) {
        runCatching {
            databases.remove(uid)?.let { if (it.isOpen) it.close() }
            // The file is deleted by the same name formula even if no instance was cached for this
            // uid.
            AppGlobalsAccess.getAppContext().deleteDatabase("kmzs_${uid}.db")
        }
    }

}
