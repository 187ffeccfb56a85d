/*
 * A Callable that binds two longs and a string to parameters 1 to 3 of the DAO's shared update
 * statement and runs it inside a transaction. It returns the affected row count as an Integer. The
 * transaction ends before the statement goes back to the DAO, and the statement is released
 * whether the update succeeds or throws.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class PptTaskUpdateCall implements Callable {

    public final ClawConversationDao owner;
    public final long primaryId;
    public final long secondaryId;
    public final String value;

    public PptTaskUpdateCall(ClawConversationDao clawConversationDao, long j, long j2, String str) {

        owner = clawConversationDao;
        primaryId = j;
        secondaryId = j2;
        value = str;
    }

    public final Object call() {
        ClawConversationDao dao = owner;
        Object acquire = dao.updateStatement.acquire();
        RoomDatabase database = dao.db;
        ((SupportSQLiteStatement) acquire).bindLong(1, primaryId);
        ((SupportSQLiteStatement) acquire).bindLong(2, secondaryId);
        ((SupportSQLiteStatement) acquire).bindString(3, value);
        try {
            database.beginTransaction();
            try {
                Object valueOf = Integer.valueOf(((SupportSQLiteStatement) acquire).executeUpdateDelete());
                // This line is reached only when the update returns, so a thrown exception makes
                // endTransaction roll the transaction back.
                database.setTransactionSuccessful();
                return valueOf;
            } finally {
                database.endTransaction();
            }
        } finally {
            dao.updateStatement.release((SupportSQLiteStatement) acquire);
        }
    }
}
