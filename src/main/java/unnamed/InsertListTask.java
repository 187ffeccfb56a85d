/*
 * Writes a list of items through AskFileDao inside one Room transaction per call. call sends kinds
 * 0 and 1 to insertItems, which returns the generated row ids. It sends kind 2 and every other
 * kind to handleItems, which returns Unit. Each helper then checks kind again to choose the
 * primary or the secondary adapter or handler.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertListTask implements Callable<Object> {
    // Selects which adapter or handler the task runs.
    public final int kind;
    public final AskFileDao owner;
    public final List items;

    public InsertListTask(AskFileDao askFileDao, ArrayList list, int i) {
        this.kind = i;
        this.owner = askFileDao;
        this.items = list;
    }

    public final List insertItems() {
        // Only kind 0 uses the primary adapter. Kind 1, the other kind that call routes here,
        // falls to the default branch and uses the secondary adapter.
        switch (this.kind) {
            case 0:
                RoomDatabase roomDatabase = this.owner.__db;
                roomDatabase.beginTransaction();
                // The whole list goes through one transaction, so if any item fails, none of the
                // list is stored.
                try {
                    List<Long> insertAndReturnIdsList = this.owner.primaryInsertAdapter.insertAndReturnIdsList(this.items);
                    roomDatabase.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    roomDatabase.endTransaction();
                }
            default:
                RoomDatabase roomDatabase2 = this.owner.__db;
                roomDatabase2.beginTransaction();
                try {
                    List<Long> insertAndReturnIdsList2 = this.owner.secondaryInsertAdapter.insertAndReturnIdsList(this.items);
                    roomDatabase2.setTransactionSuccessful();
                    return insertAndReturnIdsList2;
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }

    public final Unit handleItems() {
        // Only kind 2 reaches the primary handler. Kind 3, or a negative kind, lands in the
        // default branch and uses the secondary handler.
        switch (this.kind) {
            case 2:
                RoomDatabase roomDatabase3 = this.owner.__db;
                roomDatabase3.beginTransaction();
                try {
                    this.owner.primaryHandler.handleMultiple(this.items);
                    roomDatabase3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase3.endTransaction();
                }
            default:
                RoomDatabase roomDatabase4 = this.owner.__db;
                roomDatabase4.beginTransaction();
                try {
                    this.owner.secondaryHandler.handleMultiple(this.items);
                    roomDatabase4.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase4.endTransaction();
                }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return insertItems();
            case 1:
                return insertItems();
            case 2:
                return handleItems();
            default:
                return handleItems();
        }
    }
}
