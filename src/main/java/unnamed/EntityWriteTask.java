/*
 * Runs one write of a ChatAgentEntity through AgentSessionDao inside a Room transaction, as a
 * Callable. Kind 0 inserts the entity and returns the new row id as a Long; any other kind passes
 * it to entityHandler and returns Unit.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EntityWriteTask implements Callable {
    // Selects whether the entity is inserted or handled.
    public final int kind;
    public final ChatAgentEntity entity;
    public final AgentSessionDao owner;

    public EntityWriteTask(AgentSessionDao agentSessionDao, ChatAgentEntity chatAgentEntity, int i) {
        this.kind = i;
        this.owner = agentSessionDao;
        this.entity = chatAgentEntity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                RoomDatabase roomDatabase = this.owner.__db;
                // setTransactionSuccessful runs only after the write returns. If the insert
                // throws, the finally block ends the transaction without marking it successful,
                // and Room rolls it back.
                roomDatabase.beginTransaction();
                try {
                    Long valueOf = Long.valueOf(this.owner.insertAdapter.insertAndReturnId(this.entity));
                    roomDatabase.setTransactionSuccessful();
                    return valueOf;
                } finally {
                    roomDatabase.endTransaction();
                }
            default:
                RoomDatabase roomDatabase2 = this.owner.__db;
                roomDatabase2.beginTransaction();
                try {
                    this.owner.entityHandler.handle(this.entity);
                    roomDatabase2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }
}
