package unnamed

import androidx.room.migration.Migration
import com.solrodor.kmzs.repository.db.AppDatabase

/**
 * Holds the one AppDatabase (kmzs.db) of the process and hands out its DAOs, and the upgrade
 * steps of kmzs.db (AppDatabase, version 14), one per version: migration1 is 1→2 and
 * migration13 is 13→14. Each DatabaseMigration's first argument picks the branch of its migrate.
 */
object DatabaseProvider {
    // v1→v2: chat_content.bns_code
    val migration1: Migration = DatabaseMigration(2, 0)

    // v2→v3: chat_content.title
    val migration2: Migration = DatabaseMigration(3, null as Any?)

    // v3→v4: agent tables, rebuilt web_refer and ask_file
    val migration3: Migration = DatabaseMigration(4, null as MigrationMarker?)

    val migration4: Migration = DatabaseMigration(5)
    val migration5: Migration = DatabaseMigration(6)
    val migration6: Migration = DatabaseMigration(7)
    val migration7: Migration = DatabaseMigration(8)
    val migration8: Migration = DatabaseMigration(9)
    val migration9: Migration = DatabaseMigration(10)

    // v10→v11: chat_type, c_type and the PPT tables
    val migration10: Migration = DatabaseMigration(0)

    // v11→v12: solve_question.praise_state
    val migration11: Migration = DatabaseMigration(1)

    // The PPT and solve tables leave kmzs.db in the last two steps.
    val migration12: Migration = DropPptTablesMigration(12, 13)
    val migration13: Migration = DropSolveTablesMigration(13, 14)

    /** Built on first use by AppDatabaseProvider, which builds a new instance on every call. */
    val appDatabase: AppDatabase by lazy { AppDatabaseProvider() }

    /** chat table. */
    @JvmStatic
    fun chatDao(): ChatDao = appDatabase.sessionDao()

    /** chat_content table (with its web_refer and ask_file rows). */
    @JvmStatic
    fun chatContentDao(): AskFileDao2 = appDatabase.chatDao()

    /** agent_session table. */
    @JvmStatic
    fun agentSessionDao(): AgentSessionDao = appDatabase.chatContentDao()

    @JvmStatic
    fun getSessionDao(): AgentSessionDao = agentSessionDao()

    @JvmStatic
    fun sessionDao(): AgentSessionDao = agentSessionDao()

    @JvmStatic
    fun db(): AgentSessionDao = agentSessionDao()

    @JvmStatic
    fun getDao(): AgentSessionDao = agentSessionDao()

    @JvmStatic
    fun agentHistoryDao(): AgentSessionDao = agentSessionDao()

    /** agent_chat table (with its web_refer and ask_file rows). */
    @JvmStatic
    fun agentChatDao(): AskFileDao = appDatabase.webReferDao()

    @JvmStatic
    fun askFileDao(): AskFileDao = agentChatDao()

    @JvmStatic
    fun get(): AskFileDao = agentChatDao()

    @JvmStatic
    fun database(): AskFileDao = agentChatDao()

    @JvmStatic
    fun getDatabase(): AskFileDao = agentChatDao()

    /** agent_chat table: where the like state (c_praise) of an agent answer is kept. */
    @JvmStatic
    fun feedbackDao(): AskFileDao = agentChatDao()
}
