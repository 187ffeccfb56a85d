/*
 * Callable that writes one PPT task through PptTaskDao inside a transaction: mode 0 inserts it and
 * returns the new row id from the insert adapter, any other mode deletes it and returns the count
 * from the delete adapter as an Integer.
 */
package unnamed;

import androidx.room.RoomDatabase;

import com.solrodor.kmzs.business.aippt.db.PptTaskEntity;

import java.util.concurrent.Callable;

public final class PptTaskInsertCallable implements Callable {
    public final PptTaskDao dao;
    public final PptTaskEntity task;
    public final int mode;

    public PptTaskInsertCallable(PptTaskDao dao, PptTaskEntity task, int i) {
        this.mode = i;
        this.dao = dao;
        this.task = task;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                RoomDatabase roomDatabase = this.dao.database;
                roomDatabase.beginTransaction();
                try {
                    Object insertAndReturnId = this.dao.insertAdapter.insertAndReturnId(task);
                    // Success is marked only after the adapter call returns; if it throws,
                    // endTransaction in the finally rolls the insert back.
                    roomDatabase.setTransactionSuccessful();
                    return insertAndReturnId;
                } finally {
                    roomDatabase.endTransaction();
                }
            default:
                RoomDatabase roomDatabase2 = this.dao.database;
                roomDatabase2.beginTransaction();
                try {
                    // The count from handle is boxed so both branches return an Object; a failure
                    // here likewise skips setTransactionSuccessful and rolls back.
                    int handle = this.dao.deleteAdapter.handle(task);
                    roomDatabase2.setTransactionSuccessful();
                    return Integer.valueOf(handle);
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }
}
