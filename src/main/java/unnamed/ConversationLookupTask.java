/*
 * Runs one shared prepared write statement from the given DAO, with conversationId and key bound
 * to it, and returns the affected row count. kind 0 picks keyedUpdateStatement and any other kind
 * picks keyedDeleteStatement. Each run acquires the statement, executes it inside a transaction
 * and hands it back to the shared statement in an outer finally.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class ConversationLookupTask implements Callable {

    /**
     * 0 selects the update statement. Any other value selects the delete statement.
     */
    public final int kind;
    public final ClawConversationDao dao;
    public final long conversationId;
    public final String key;

    public ConversationLookupTask(ClawConversationDao dao, long conversationId, String key, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.conversationId = conversationId;
        this.key = key;
    }

    public final Integer executeUpdate() {
        switch (this.kind) {
            case 0: {
                SharedSQLiteStatement sharedStatement = this.dao.keyedUpdateStatement;
                RoomDatabase database = this.dao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                // Parameter 1 gets conversationId and parameter 2 gets key. This order must match
                // the placeholders in the DAO's SQL.
                statement.bindLong(1, conversationId);
                statement.bindString(2, key);

                Integer result;
                try {
                    // The change commits only if setTransactionSuccessful is reached. If
                    // executeUpdateDelete throws, endTransaction rolls back and the exception
                    // propagates.
                    database.beginTransaction();

                    try {
                        result = statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Release is in the outer finally, so the statement goes back even if
                    // beginTransaction throws.
                    sharedStatement.release(statement);
                }

                return result;
            }
            default: {
                SharedSQLiteStatement sharedStatement = this.dao.keyedDeleteStatement;
                RoomDatabase database = this.dao.database;
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindLong(1, conversationId);
                statement.bindString(2, key);

                Integer result;
                try {
                    database.beginTransaction();

                    try {
                        result = statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }

                return result;
            }
        }
    }

    @Override
    public final Object call() {
        // Both branches call executeUpdate, which does its own switch on kind.
        switch (this.kind) {
            case 0 -> {
                return this.executeUpdate();
            }
            default -> {
                return this.executeUpdate();
            }
        }
    }
}
