/*
 * Runs a DELETE inside a Room transaction and returns how many rows it removed. Kind 7 uses the
 * shared statement of ClawDatabase and binds id and arg to it. Any other kind builds a statement
 * over the message table from a session id and a list of message ids, owned by a MessageDao.
 * call() forwards every kind to deleteRows, where the branch is chosen.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * kind picks the work: kind 7 or above deletes rows and returns the count (kinds 0 to 6, the speech
 * SDK's own recognition and enrolment callables, which no app file constructs, are in
 * DatabaseTaskLibraryCopy.java, out of the build). The meaning of owner, arg and id changes with kind.
 */
public final class DatabaseTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object id;

    @Override
    public Object call() {
        int mode = this.kind;
        Object target = this.arg;

        // Both branches call deleteRows, so mode only matters inside it.
        switch (mode) {
            case 7: {
                return this.deleteRows();
            }
            default: {
                return this.deleteRows();
            }
        }
    }

    public final Integer deleteRows() {
        int kind = this.kind;

        Object outer = this.owner;
        Object stmtArg = this.arg;
        Object sessionId = this.id;

        switch (kind) {
            case 7: {
                ClawDatabase db = (ClawDatabase) outer;
                SharedSQLiteStatement statement = db.sharedStatement;
                SharedSQLiteStatement releaseTarget = db.sharedStatement;
                // The shared statement is acquired once here and must be handed back through
                // release, which the outer finally does even when the delete or the transaction
                // throws.
                SupportSQLiteStatement acquired = statement.acquire();
                // The session id goes to parameter 1, and arg, passed in as seq, goes to parameter
                // 2.
                acquired.bindString(1, (String) sessionId);
                acquired.bindString(2, (String) stmtArg);

                try {
                    ((ClawDatabase) this.owner).database.beginTransaction();

                    int result;
                    try {
                        // setTransactionSuccessful runs only if the update returned, so a thrown
                        // update leaves endTransaction to roll back; endTransaction sits in
                        // finally, so the transaction is closed on every path.
                        result = acquired.executeUpdateDelete();
                        ((ClawDatabase) this.owner).database.setTransactionSuccessful();
                    } finally {
                        ((ClawDatabase) this.owner).database.endTransaction();
                    }

                    return result;
                } finally {
                    releaseTarget.release(acquired);
                }
            }
            default: {
                StringBuilder sb = StringUtil.newStringBuilder();
                // Only rows of the given session with sync_seq 0 match. For three ids the text
                // becomes DELETE FROM message WHERE session_id = ? AND sync_seq = 0 AND id IN
                // (?,?,?); an empty list leaves the IN list empty.
                sb.append("DELETE FROM message WHERE session_id = ");
                sb.append("?");
                sb.append(" AND sync_seq = 0 AND id IN (");
                int size = ((List) stmtArg).size();
                StringUtil.appendPlaceholders(sb, size);
                sb.append(")");

                String sql = sb.toString();
                MessageDao dao = (MessageDao) outer;
                SupportSQLiteStatement statement = dao.database.compileStatement(sql);
                statement.bindString(1, (String) sessionId);

                // Message ids are bound from index 2 on
                int argIndex = 2;
                // Each Long is unboxed, so a null id in the list throws NullPointerException
                // before any row is deleted.
                for (Long messageId : (List<Long>) stmtArg) {
                    long value = messageId;
                    statement.bindLong(argIndex, value);
                    argIndex++;
                }

                RoomDatabase database = dao.database;
                database.beginTransaction();

                int result;
                try {
                    result = statement.executeUpdateDelete();
                    ((MessageDao) this.owner).database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return result;
            }
        }
    }

    /**
     * Fixes kind 7 and stores sessionId as id and seq as arg for the two bindings.
     */
    public DatabaseTask(ClawDatabase clawDatabase, String sessionId, String seq) {
        this.kind = 7;
        this.owner = clawDatabase;
        this.id = sessionId;
        this.arg = seq;
    }

    public DatabaseTask(int mode, String id, Object owner, Object arg) {
        this.kind = mode;
        this.owner = owner;
        this.arg = arg;
        this.id = id;
    }
}
