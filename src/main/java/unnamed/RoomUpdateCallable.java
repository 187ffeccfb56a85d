package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs MessageDao's shared statement 7 ("UPDATE message SET data_json = ?, web_search = ?,
 * status = ?, update_time = ? WHERE id = ?") in a transaction. A null third value binds NULL.
 */
public final class RoomUpdateCallable implements Callable<Object> {
    public final MessageDao dao;
    public final String dataJson;
    public final int webSearch;
    public final String status;
    public final long updateTime;
    public final long id;

    public RoomUpdateCallable(MessageDao dao, String dataJson, int webSearch, String status, long updateTime, long id) {
        this.dao = dao;
        this.dataJson = dataJson;
        this.webSearch = webSearch;
        this.status = status;
        this.updateTime = updateTime;
        this.id = id;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement statement = dao.getSharedStatement7().acquire();
        statement.bindString(1, dataJson);
        statement.bindLong(2, webSearch);
        if (status == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, status);
        }
        statement.bindLong(4, updateTime);
        statement.bindLong(5, id);
        try {
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.database.endTransaction();
            }
        } finally {
            dao.getSharedStatement7().release(statement);
        }
    }
}
