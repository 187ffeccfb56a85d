package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawChatMessageBean
import com.solrodor.kmzs.bean.ClawChatMessageListResult
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import com.solrodor.kmzs.business.claw.sse.ClawSseParser
import com.solrodor.kmzs.bean.ClawSsePayload
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex

/** Keeps the claw chat's local conversations in step with the account and hands their changes to the chat screens. */
object ChatSyncManager {

    /** The manager itself, under the name its Java-style callers use. */
    val instance: ChatSyncManager get() = this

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

    /** Conversations whose reply the user stopped; a new send clears the mark. */
    val stoppedConversations = ConcurrentHashMap<String, String>()

    /** Conversations left with an interrupted task, until a user message of theirs is tracked. */
    val activeJobs = ConcurrentHashMap<String, String>()

    /** The latest seq seen for each conversation. */
    val lastSeqs = ConcurrentHashMap<String, Long>()

    /** The latest user message seen for each conversation. */
    val lastUserMessages = ConcurrentHashMap<String, ClawChatMessageBean>()

    fun clearStopMark(conversationId: String?) {
        if (!conversationId.isNullOrBlank()) stoppedConversations.remove(conversationId)
    }

    /** Keeps the highest seq of the message's conversation. */
    fun recordMessageSeq(bean: ClawChatMessageBean) {
        val conversationId = bean.conversationId?.takeIf { it.isNotBlank() } ?: return
        val seq = bean.seq ?: return
        lastSeqs.merge(conversationId, seq) { old, new -> maxOf(old, new) }
    }

    /** Keeps the message as its conversation's latest user message; other senders are ignored. */
    fun recordUserMessage(bean: ClawChatMessageBean) {
        val conversationId = bean.conversationId?.takeIf { it.isNotBlank() } ?: return
        if (!"user".equals(bean.senderType, ignoreCase = true)) return
        lastUserMessages[conversationId] = bean
    }

    /** Drops everything kept for a conversation that was removed. */
    fun forgetConversation(conversationId: String) {
        stoppedConversations.remove(conversationId)
        activeJobs.remove(conversationId)
        lastSeqs.remove(conversationId)
        lastUserMessages.remove(conversationId)
        readConversationIds.remove(conversationId)
        activeKeys.remove(conversationId)
    }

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

    /** The conversation the chat screen shows, or null. */
    @Volatile
    var activeConversation: String? = null
        private set

    /** True while a reload runs; chat events posted meanwhile are dropped (ClawChatViewModel.postEvent). */
    @Volatile
    var forceRefresh = false

    private val mutableConversations = MutableStateFlow<List<ClawConversationEntity>>(emptyList())

    /** The stored conversations of the bound agent (with their channel). */
    val conversationChannel: StateFlow<List<ClawConversationEntity>> = mutableConversations

    private var boundAgentId = 0L
    private var conversationsJob: Job? = null

    fun setActiveConversation(conversationId: String?) {
        activeConversation = conversationId
    }

    /** A new send resumes the conversation: it no longer counts as left with an interrupted task. */
    fun resumeConversation(conversationId: String?) {
        if (!conversationId.isNullOrBlank()) activeJobs.remove(conversationId)
    }

    /** Whether [responseId] is the reply the user stopped in [conversationId] (an empty mark stops any reply). */
    fun isCurrentSession(conversationId: String?, responseId: String?): Boolean {
        if (conversationId.isNullOrBlank()) return false
        val stopped = stoppedConversations[conversationId] ?: return false
        return stopped.isEmpty() || stopped == responseId
    }

    /** The loaded page holds the conversation's final state: the stop and interruption marks are done. */
    fun clearConversationStreams(conversationId: String?) {
        if (conversationId.isNullOrBlank()) return
        stoppedConversations.remove(conversationId)
        activeJobs.remove(conversationId)
    }

    /** Marks the conversation as read and hands its stored messages on. */
    fun loadConversationMessages(conversationId: String) {
        if (conversationId.isBlank()) return
        readConversationIds.add(conversationId)
        scope.launch { loadConversationIfNeeded(conversationId) }
    }

    /** Fetches the latest page of the conversation's messages and stores them; [reset] forgets the kept seq first. */
    suspend fun syncMessages(conversationId: String, reset: Boolean): FetchedMessages {
        if (reset) lastSeqs.remove(conversationId)
        @Suppress("UNCHECKED_CAST")
        val res = ReadMessagesFunction(conversationId, null, null)() as ApiResData<ClawChatMessageListResult?>?
        if (res == null) return FetchedMessages(failed = true)
        // 9624: the conversation no longer exists on the server.
        if (res.code == 9624) return FetchedMessages(gone = true)
        if (!res.isSus()) return FetchedMessages(failed = true)
        val page = res.result
        val messages = page?.data.orEmpty()
        messages.forEach { recordMessageSeq(it); recordUserMessage(it) }
        ClawLocalStore.saveMessages(messages, boundAgentId)
        return FetchedMessages(messages, page?.hasMore == true)
    }

    /** Syncs the conversation's messages, within [timeoutMs] when it is positive (a timeout counts as failed). */
    suspend fun loadMessages(conversationId: String, timeoutMs: Long = 0L): FetchedMessages =
        if (timeoutMs > 0L) withTimeoutOrNull(timeoutMs) { syncMessages(conversationId, false) } ?: FetchedMessages(failed = true)
        else syncMessages(conversationId, false)

    /** Syncs the conversation in the background. */
    fun syncConversation(conversationId: String, reset: Boolean) {
        if (conversationId.isBlank()) return
        scope.launch { runCatching { syncMessages(conversationId, reset) } }
    }

    /** Reloads the stored messages of [sessionKey], or of every read conversation when it is null. */
    fun launchConversationReload(sessionKey: String?) {
        val keys = sessionKey?.let { listOf(it) } ?: synchronized(readConversationIds) { readConversationIds.toList() }
        scope.launch {
            forceRefresh = true
            try {
                keys.forEach { loadConversationIfNeeded(it) }
            } finally {
                forceRefresh = false
            }
        }
    }

    /** Follows the agent: its stored conversations feed [conversationChannel]; another agent drops the kept state. */
    fun bindSnapshot(snapshot: ClawAgentSnapshot) {
        if (snapshot is ClawAgentSnapshot.Unknown) return
        val agentId = (snapshot as? ClawAgentSnapshot.Exists)?.agent?.agentId ?: 0L
        if (agentId == boundAgentId && conversationsJob != null) return
        boundAgentId = agentId
        conversationsJob?.cancel()
        conversationsJob = scope.launch {
            ClawLocalStore.observeConversations(agentId).collect { mutableConversations.value = it }
        }
    }

    /** The chat screen is gone: stops following the agent and forgets the active conversation. */
    fun release() {
        conversationsJob?.cancel()
        conversationsJob = null
        activeConversation = null
    }

    private val mutableConnection = MutableStateFlow(false)

    /** True while the user's claw chat event stream is being read. */
    val connectionFlow: StateFlow<Boolean> = mutableConnection

    private var streamJob: Job? = null

    /** Replies that came while no chat screen listened; [flushPendingReplies] hands them on. */
    private val pendingReplies = ConcurrentLinkedQueue<ClawSsePayload>()

    /** The sign-in the open event stream was opened with. */
    private var streamToken: String? = null

    /**
     * Opens the event stream unless it is open for the signed-in account (a stream of an earlier
     * sign-in is closed); a failed stream closes and opens on the next call.
     */
    fun connect() {
        val token = com.callaren.phonelogin.PhoneLoginHelper.getAuthToken()
        if (streamJob?.isActive == true && token == streamToken) return
        streamJob?.cancel()
        streamToken = token
        streamJob = scope.launch {
            try {
                SseClientHolder.eventStream { mutableConnection.value = true }
                    .collect { event ->
                        val payload = ClawSseParser.parsePayload(event.data) ?: return@collect
                        if (mutableEvents.subscriptionCount.value == 0) {
                            pendingReplies.add(payload)
                        } else {
                            mutableEvents.emit(SseEvent3(payload))
                        }
                    }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogHelper.e("ChatSyncManager", "event stream failed: ${e.message}")
            } finally {
                // A stream closed for a newer one leaves the newer one's state alone.
                if (streamJob === coroutineContext[Job]) mutableConnection.value = false
            }
        }
    }

    /** The agent's attachments being polled until their files are ready (pollAttachment). */
    val deletedMessageIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The attachment [attachmentId] as the server holds it now; null when it can't be read. */
    suspend fun uploadAttachment(attachmentId: String): com.solrodor.kmzs.bean.ClawAttachmentBean? =
        try {
            NetworkInterceptorConfig.instance.apiService().getClawAttachment(attachmentId)?.takeIf { it.isSus() }?.result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

    /** Hands a chat event to the chat screens. */
    suspend fun emitEvent(event: ChatEvent) = mutableEvents.emit(event)

    /** Follows each pending attachment of reply [messageId] until its file is ready (one poll per attachment at a time). */
    fun pollPendingAttachments(conversationId: String, messageId: String, attachments: List<com.solrodor.kmzs.bean.ClawAttachmentBean>) {
        for (attachment in attachments) {
            val id = attachment.id?.takeIf { it.isNotBlank() && attachment.isPending } ?: continue
            if (deletedMessageIds.add(id)) scope.launch { pollAttachment(id, conversationId, messageId) }
        }
    }

    /** Opens the event stream and waits for it; false when it is not open within [timeoutMs]. */
    suspend fun awaitConnected(timeoutMs: Long): Boolean {
        connect()
        return withTimeoutOrNull(timeoutMs) { connectionFlow.first { it } } ?: false
    }

    /** The live events of [conversationId] on the open event stream (opened when needed). */
    fun streamFromExisting(conversationId: String, connectionId: String?): Flow<SseEvent3> =
        events.filterIsInstance<SseEvent3>()
            .filter { it.payload.conversationId == conversationId }
            .onStart { connect() }

    /** Hands on the replies that came while the chat screen was away. */
    fun flushPendingReplies() {
        scope.launch {
            while (true) {
                val payload = pendingReplies.poll() ?: break
                mutableEvents.emit(SseEvent3(payload))
            }
        }
    }
}
