/*
 * Callable that runs one of three prepared update statements of ClawConversationDao with two
 * string arguments and returns how many rows changed. Mode 0 uses firstUpdate, 1 uses secondUpdate
 * and any other value nullableUpdate, where a null firstValue is bound as SQL NULL. Each branch
 * acquires the DAO's shared statement, binds the values, runs it inside a database transaction and
 * releases the statement in a finally block.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class ConversationChannelUpdate implements Callable {
    public final String firstValue;
    public final String secondValue;
    public final ClawConversationDao dao;
    public final int mode;

    public ConversationChannelUpdate(ClawConversationDao clawConversationDao, String firstValue, String secondValue, int i) {
        this.mode = i;
        this.dao = clawConversationDao;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Returns the row count from executeUpdateDelete, boxed as Integer; an exception in the update
     * skips setTransactionSuccessful, so endTransaction rolls the work back.
     */
    public final Integer update() {
        switch (this.mode) {
            case 0:
                SharedSQLiteStatement sharedSQLiteStatement = this.dao.firstUpdate;
                RoomDatabase roomDatabase = this.dao.database;
                // Binding happens before the transaction starts, and the outer finally gives the
                // statement back even if beginning or running the transaction throws.
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                acquire.bindString(1, this.firstValue);
                acquire.bindString(2, this.secondValue);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                        // Success is marked only after the update returns; endTransaction in the
                        // inner finally then commits.
                        roomDatabase.setTransactionSuccessful();
                        return valueOf;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement.release(acquire);
                }
            case 1:
                SharedSQLiteStatement sharedSQLiteStatement2 = this.dao.secondUpdate;
                RoomDatabase roomDatabase2 = this.dao.database;
                SupportSQLiteStatement acquire2 = sharedSQLiteStatement2.acquire();
                // Same binding order as mode 0: firstValue is parameter 1 and secondValue
                // parameter 2.
                acquire2.bindString(1, this.firstValue);
                acquire2.bindString(2, this.secondValue);
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        Integer valueOf2 = Integer.valueOf(acquire2.executeUpdateDelete());
                        roomDatabase2.setTransactionSuccessful();
                        return valueOf2;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement2.release(acquire2);
                }
            default:
                SharedSQLiteStatement sharedSQLiteStatement3 = this.dao.nullableUpdate;
                RoomDatabase roomDatabase3 = this.dao.database;
                SupportSQLiteStatement acquire3 = sharedSQLiteStatement3.acquire();
                String first = this.firstValue;
                // Only this branch accepts a null firstValue; bindNull writes SQL NULL into
                // parameter 1.
                if (first == null) {
                    acquire3.bindNull(1);
                } else {
                    acquire3.bindString(1, first);
                }
                // secondValue is bound with bindString in every branch, including this one.
                acquire3.bindString(2, this.secondValue);
                try {
                    roomDatabase3.beginTransaction();
                    try {
                        Integer valueOf3 = Integer.valueOf(acquire3.executeUpdateDelete());
                        roomDatabase3.setTransactionSuccessful();
                        return valueOf3;
                    } finally {
                        roomDatabase3.endTransaction();
                    }
                } finally {
                    sharedSQLiteStatement3.release(acquire3);
                }
        }
    }

    @Override
    public final Object call() {
        // Every mode calls update, which does the branching on mode itself.
        switch (this.mode) {
            case 0:
                return update();
            case 1:
                return update();
            default:
                return update();
        }
    }
}
