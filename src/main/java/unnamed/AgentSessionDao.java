package unnamed;

import androidx.room.RoomDatabase;

import com.solrodor.kmzs.repository.db.AppDatabase;

/**
 * The second constructor argument selects a statement variant. Variant 1 is the deleteStatement
 * that DeleteCallable binds an id to and runs.
 */
public final class AgentSessionDao {
    public final RoomDatabase database;
    public final MessageInsertAdapter insertStatement;
    public final AgentSessionAdapter upsertDao;
    public final AgentSessionStatement updateStatement;
    public final AgentSessionStatement deleteStatement;

    public AgentSessionDao(AppDatabase database) {
        this.database = database;
        this.insertStatement = new MessageInsertAdapter(this, database, 2);
        new AgentSessionAdapter(database, 0);
        this.upsertDao = new AgentSessionAdapter(database, 1);
        this.updateStatement = new AgentSessionStatement(database, 0);
        this.deleteStatement = new AgentSessionStatement(database, 1);
    }
}
