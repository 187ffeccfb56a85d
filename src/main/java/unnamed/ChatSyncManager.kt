package unnamed

import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex

/** Keeps the claw chat's local conversations in step with the account and hands their changes to the chat screens. */
object ChatSyncManager {

    /** Sync work runs here, apart from any screen, so it outlives the caller. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Guards the conversation sets below. */
    val mutex = Mutex()

    /** Guards the catalog load. */
    val loadMutex = Mutex()

    /** The owner of the catalog load under way, or null. */
    @Volatile
    var catalogOwner: Any? = null

    /** Conversations being marked as read. */
    val activeKeys: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** Conversations the user has read in this session. */
    val readConversationIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    val mutableEvents = MutableSharedFlow<ChatEvent>(extraBufferCapacity = 16)

    /** Chat events (catch-up batches, stream payloads, removals, attachments). */
    val events: SharedFlow<ChatEvent> = mutableEvents

    /** After the account type changes, reloads the conversations it gates. */
    suspend fun triggerChatSync(type: AccountType) {
        fileCleanup(type)
    }

    /** The read conversations to reload for [gate]; NONE gates nothing. Called under [mutex]. */
    fun loadKeysForGate(gate: AccountType): List<String> {
        if (gate == AccountType.NONE) return emptyList()
        return synchronized(readConversationIds) { readConversationIds.toList() }
    }

    /** Hands the stored messages of [key] on as a catch-up batch, unless it is being marked as read. */
    suspend fun loadConversationIfNeeded(key: String) {
        if (key in activeKeys) return
        val messages = UserDbManager.getUserDatabase(UserDbManager.currentUid()).clawMessageDao().listByConversation(key)
        if (messages.isNotEmpty()) mutableEvents.emit(CatchUpBatch(messages))
    }
}
