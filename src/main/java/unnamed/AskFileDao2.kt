package unnamed

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.solrodor.kmzs.repository.db.AppDatabase

class AskFileDao2(
    database: AppDatabase
) {
    val __db: RoomDatabase = database

    /**
     * The mode index picks insert, delete or update behaviour for the same entity.
     */
    val __insertAdapterOfAskFile: AskFileEntityAdapter = AskFileEntityAdapter(database, 0)

    val __deleteAdapterOfAskFile: AskFileEntityAdapter = AskFileEntityAdapter(database, 1)

    val __updateAdapterOfAskFile: AskFileEntityAdapter = AskFileEntityAdapter(database, 2)

    init {
        AskFileSharedStatement(database, 0)
        AskFileSharedStatement(database, 1)
        AskFileSharedStatement(database, 2)
        AskFileSharedStatement(database, 3)
        AskFileSharedStatement(database, 4)
    }

    suspend fun getAskFilesByCctId(cctId: Long): List<AskFileEntry2?> {
        val _sql: String = "select * from ask_file where cct_id=?"
        // The query has a single placeholder, so one bind argument is acquired.
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, cctId)
        // The signal lets coroutine cancellation abort the running query.
        val _cancellationSignal = DBUtil.createCancellationSignal()
        // false runs the read outside a transaction.
        return CoroutinesRoom.execute(
            __db,
            false,
            _cancellationSignal,
            AskFileQueryCallable(this, _statement, 3)
        )
    }
}
