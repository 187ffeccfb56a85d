/*
 * Callable that deletes one row by id through a DAO's shared delete statement: index 0 treats
 * owner as an AskFileDao and any other index as an AgentSessionDao. Both paths acquire the
 * statement, bind the id, run it in a transaction and release it, and call returns the number of
 * deleted rows.
 */
package unnamed;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeleteCallable implements Callable {
    public final int index;
    public final long id;
    public final Object owner;

    public DeleteCallable(Object obj, long j, int i) {
        this.index = i;
        this.owner = obj;
        this.id = j;
    }

    public final Integer deleteById() {
        int i = this.index;
        long j = this.id;
        Object obj = this.owner;
        switch (i) {
            case 0:
                AskFileDao dao = (AskFileDao) obj;
                SharedSQLiteStatement sharedSQLiteStatement = dao.deleteStatement;
                SharedSQLiteStatement sharedSQLiteStatement2 = dao.deleteStatement;
                // Each acquire is paired with the release in the outer finally, which runs even
                // when the delete or the transaction throws.
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                acquire.bindLong(1, j);
                try {
                    ((AskFileDao) obj).database.beginTransaction();
                    try {
                        // Number of rows affected: 0 when no row has this id.
                        Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                        ((AskFileDao) obj).database.setTransactionSuccessful();
                        // Returning from inside try still runs both finally blocks: endTransaction
                        // commits because the transaction was marked successful, and then the
                        // statement is released.
                        return valueOf;
                    } finally {
                        ((AskFileDao) obj).database.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement2.release(acquire);
                }
            default:
                AgentSessionDao dao2 = (AgentSessionDao) obj;
                SharedSQLiteStatement sharedSQLiteStatement3 = dao2.deleteStatement;
                SharedSQLiteStatement sharedSQLiteStatement4 = dao2.deleteStatement;
                SupportSQLiteStatement acquire2 = sharedSQLiteStatement3.acquire();
                acquire2.bindLong(1, j);
                try {
                    ((AgentSessionDao) obj).database.beginTransaction();
                    try {
                        Integer valueOf2 = Integer.valueOf(acquire2.executeUpdateDelete());
                        ((AgentSessionDao) obj).database.setTransactionSuccessful();
                        return valueOf2;
                    } finally {
                        ((AgentSessionDao) obj).database.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement4.release(acquire2);
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both branches call deleteById, which switches on index itself.
        switch (index) {
            case 0:
                return deleteById();
            default:
                return deleteById();
        }
    }
}
