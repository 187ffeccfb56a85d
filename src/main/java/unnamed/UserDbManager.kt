package unnamed

import androidx.room.Room
import com.solrodor.kmzs.repository.db.SyncDatabase
import java.util.concurrent.ConcurrentHashMap

/**
 * Caches one Room database per uid until it is closed or deleted.
 */
object UserDbManager {

    val databases = ConcurrentHashMap<String, SyncDatabase>()

    fun getUserDatabase(uid: String): SyncDatabase {
        return databases.getOrPut(uid) {
            val context = AppGlobalsAccess.getAppContext()
            // The file name comes from the uid, e.g. "42" gives "kmzs_42.db". deleteUserDatabase
            // builds the same name.
            val dbName = "kmzs_${uid}.db"
            // Creating the parent directory is best effort. A failure is ignored and the build
            // goes on.
            runCatching {
                context.getDatabasePath(dbName).parentFile?.let { dir ->
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                }
            }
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

    fun currentUid(): String {
        // No user, or an id of 0 or below, maps to "guest", so every signed-out caller shares one
        // database.
        val id = PersonalizationState.getInstance().currentUser()?.id ?: 0L
        return if (id > 0) "$id" else "guest"
    }

    fun getRecordDao(uid: String): MessageDao {
        return getUserDatabase(uid).clawMessageDao()
    }

    val currentRecordDao: MessageDao
        get() = getRecordDao(currentUid())

    val currentFileDao: PptTaskDao
        get() = getUserDatabase(currentUid()).clawPartDao()

    fun getTransferDao(uid: String): SessionDao {
        return getUserDatabase(uid).clawAttachmentDao()
    }

    val currentTransferDao: SessionDao
        get() = getTransferDao(currentUid())

    val currentSettingsDao: SlidesDocDao
        get() = getUserDatabase(currentUid()).slidesDocDao()

    /**
     * Removing the entry first means the next getUserDatabase opens a fresh instance. Errors are
     * swallowed.
     */
    fun closeUserDatabase(uid: String) {
        runCatching {
            databases.remove(uid)?.let { if (it.isOpen) it.close() }
        }
    }

    fun deleteUserDatabase(uid: String) {
        runCatching {
            // The database is closed before its file is deleted.
            databases.remove(uid)?.let { if (it.isOpen) it.close() }
            AppGlobalsAccess.getAppContext().deleteDatabase("kmzs_${uid}.db")
        }
    }

}
