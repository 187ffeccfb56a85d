/*
 * Keeps the chat home screen's state: the chosen AI models, one chat session per model held in
 * sessionCoordinator, and the events the screen observes through LiveData and flows. Opening a
 * saved conversation runs restoreLastSession or prepareSession, which load its history and hand
 * off to startSessionWith. startSessionWith closes every old session, creates one session per
 * model, picks up answers still pending in ChatSessionState.pendingChat, and posts a
 * ChatUpdateEvent. updateSelectedModels instead changes the model set in place, closing only the
 * removed models' sessions and opening only the added ones. ChatSessionState's lastSessionId,
 * lastTitle and pendingChat are shared state, and the failure paths clear all three together.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.AiChoiceBean
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiModelTypeBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.ModelPolymerObj
import com.solrodor.kmzs.bean.ReportShortBean
import com.solrodor.kmzs.repository.db.entity.ChatEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class ChatHomeViewModel(app: Application) : AndroidViewModel(app) {
    /** The down-vote reason groups (GET feedback/chat/list) the home down-vote sheet shows; loaded once. */
    val downVoteReasons = ArrayList<com.solrodor.kmzs.bean.ChatFeedBack>()

    init {
        // Runs once per ViewModel, on viewModelScope, so the request is cancelled if the ViewModel
        // is cleared before it answers.
        viewModelScope.launch {
            // A failed request or a non-200 answer leaves the list empty.
            val resp = runCatching { ApiClient.service.apiService().listChatFeedback() }.getOrNull()
            // Only a body whose message code is 200 is used, and null entries in its result are
            // dropped before they are added.
            resp?.takeIf { it.message.code == 200 }?.result?.filterNotNull()?.let { downVoteReasons.addAll(it) }
        }
    }
    /**
     * Reused by buildChoiceBean, which refills it, so one instance is handed out after the first
     * call.
     */
    var choiceBean: AiChoiceBean? = null
    var reportShortBean: ReportShortBean? = null
    var chatRequestJob: ChatRequestJob? = null
    var loadJob: Job? = null
    /** The job showing a sync of the opened conversation (HomeChatEventCollector). */
    var sendJob: Job? = null
    /**
     * prepareSession joins this job, when it is set, before it checks the models of the loaded
     * history.
     */
    var syncJob: Job? = null
    var coroutineJob: Job? = null
    var groupModelBean: AiModelGroupBean? = null
    val logTag: String = "HomeModel"
    /**
     * As a StateFlow it keeps only the latest value, so a collector that falls behind sees only
     * the newest event. postMenuState, sendMessageWithParams and prepareSession all write to it.
     */
    val eventFlow: MutableStateFlow<Any?> = MutableStateFlow<Any?>(null)
    val sessionManager: FlowHolder<Any?> = FlowHolder(eventFlow)
    /**
     * Receives a ChatUpdateEvent from updateSelectedModels and startSessionWith. Both use
     * setValue, so they must run on the main thread.
     */
    val uiState = MutableLiveData<ChatUpdateEvent>()
    val loadState = MutableLiveData<LoadState2>()
    /**
     * Mirrors loadState. refreshHome sets both to LOADING unless they already hold SUCCESS.
     */
    val loadStateFlow: MutableStateFlow<LoadState2?> = MutableStateFlow<LoadState2?>(null)
    val modelList: ArrayList<AiModelBean> = ArrayList()
    /**
     * The models shown now. startSessionWith and updateSelectedModels each replace its contents
     * wholesale.
     */
    val chosenModels: ArrayList<AiModelBean> = ArrayList()
    /**
     * A copy of the last choice saved through updateSelectedModels with persistInDb set.
     * resetAndPlayModels starts a new conversation from it.
     */
    val persistedModels: ArrayList<AiModelBean> = ArrayList()
    /**
     * Read once at construction, so a later change to the preference is not seen by this instance.
     */
    var sortMode: Int = HomeViewPrefs.getInstance().getHomeShowModel()
    val pendingModels: ArrayList<AiModelBean> = ArrayList()
    val choiceLiveData = MutableLiveData<AiChoiceBean>()

    /**
     * Starts with every preset shortcut and an empty second list.
     */
    val tabsLiveData =
        MutableLiveData<DialogueShortcutUi>(DialogueShortcutUi(ShortcutPresets.allShortcuts, emptyList()))

    val initialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * This flag and streamEnabled are read once when the ViewModel is built.
     */
    var sessionSyncEnabled: Boolean = NetworkMonitor2.instance.value.isSessionSyncEnabled()
    var streamEnabled: Boolean = NetworkMonitor2.instance.value.isStreamEnabled()
    /**
     * Holds the sessions keyed by model code, plus the generation counter and resume state. It
     * gets this ViewModel so it can launch work in viewModelScope.
     */
    val sessionCoordinator: ChatSessionData = ChatSessionData(ChatEntity(), this)
    /** Attachments picked for the next message. */
    val files: ArrayList<HomeFileBean> = ArrayList()
    val chatEvents = MutableLiveData<AbstractChatAction>()
    /** Think and web search switches of the input bar, saved in KvStore. */
    var enableThink: Boolean = KvStore.getInstance().getBoolean("key_enable_think", false)
    var enableRefer: Boolean = KvStore.getInstance().getBoolean("key_enable_refer", false)
    /** How the answers of several models are laid out (0 side by side). */
    var layoutMode: Int = 0
    val layoutChanged: AtomicBoolean = AtomicBoolean(false)
    var brandJob: Job? = null
    /** Whether the model panel above the chat is unfolded. */
    val modelPanelExpanded = MutableLiveData<Boolean>(false)

    fun setModelPanelExpanded(expanded: Boolean) {
        // Assigns only on a real change, so observers are not notified twice with the same value.
        // setValue ties callers to the main thread.
        if (modelPanelExpanded.value != expanded) modelPanelExpanded.value = expanded
    }
    /**
     * Filled by loadModelData and read by modelsForTab.
     */
    val modelCache: ModelPolymerObj = ModelPolymerObj()
    /**
     * With no replay, values emitted while nobody collects are lost. One slot of extra capacity
     * with DROP_OLDEST means emitters never suspend, and only the newest value waits when
     * collectors lag.
     */
    val eventChannel: MutableSharedFlow<Any> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Returns false when there is no last session id, the row is missing or unreadable, it is
     * marked deleted, it is a PPT session, or prepareSession fails. Every case except the blank id
     * also clears the three shared ChatSessionState fields.
     */
    suspend fun restoreLastSession(): Boolean {
        val targetSessionId = ChatSessionState.lastSessionId?.takeIf { it.isNotBlank() }
            ?: return false

        // A database exception becomes null, so it is handled the same way as a missing session.
        val session = runCatching {
            UserDbManager.sessionDao().findById(targetSessionId)
        }.getOrNull()

        if (session == null || session.deleted == 1) {
            ChatSessionState.lastSessionId = null
            ChatSessionState.lastTitle = ""
            ChatSessionState.pendingChat = null
            return false
        }

        // PPT conversations are never restored here, and their id is forgotten.
        if (PptTypeUtils.isPptType(session.businessCode)) {
            ChatSessionState.lastSessionId = null
            ChatSessionState.lastTitle = ""
            ChatSessionState.pendingChat = null
            return false
        }

        val title = session.title

        // Passes an empty selection with keepRetrieval and streaming both true, so prepareSession
        // emits both sync events.
        val result = prepareSession(targetSessionId, title, "", true, true)
        if (!result) {
            ChatSessionState.lastSessionId = null
            ChatSessionState.lastTitle = ""
            ChatSessionState.pendingChat = null
        }

        return result
    }

    /**
     * Blank ids are ignored, and checkBlank runs in viewModelScope with an empty second argument.
     */
    fun checkBlankSession(sessionId: String, messageId: String = "") {
        if (sessionId.isBlank()) return
        viewModelScope.launch { checkBlank(sessionId, "", messageId) }
    }

    /** Shows the saved model choice, or the default models, synced with the loaded model lists. */
    suspend fun loadModels(needInitDefaultPreset: Boolean) = coroutineScope {
        LoadModelsLambda(needInitDefaultPreset, this@ChatHomeViewModel).invoke(this)
    }

    /**
     * force is passed straight through as needInitDefaultPreset.
     */
    suspend fun refreshModels(force: Boolean) = loadModels(force)

    suspend fun makeSurePlayingModel() = StatusUpdateAction(this).run()

    /**
     * Clears the last-session state first, so startSessionWith finds no pendingChat to resume.
     * Every persisted model restarts playing and unpinned, and keepRetrieval true becomes
     * forceReload on the posted event.
     */
    fun resetAndPlayModels(streaming: Boolean) {
        ChatSessionState.lastSessionId = null
        ChatSessionState.lastTitle = ""
        ChatSessionState.pendingChat = null
        persistedModels.forEach {
            it.isPlaying = true
            it.isPin = false
        }
        startSessionWith(persistedModels, keepRetrieval = true, streaming = streaming)
    }

    fun modelsForTab(code: String): List<AiModelTypeBean>? {
        // "ALL" returns the combined list, including the leading group entry. Any other code is
        // looked up in the tab map and yields null when absent; the cast is unchecked.
        return if (code == "ALL") {
            modelCache.mModelAndGroupLists
        } else {
            modelCache.mTabsMap[code] as List<AiModelTypeBean>?
        }
    }

    fun loadModelData() {
        // Rebuilds the cache from ModelLoadManager's current lists. For example, 2 groups and 3
        // type entries give 4 items: first a type-1 entry holding both groups, then the 3 types.
        modelCache.reset()
        val groupModels: List<AiModelGroupBean> = ModelLoadManager.groupModels
        val modelTypeList = ModelLoadManager.modelTypes
        if (groupModels.isNotEmpty()) {
            AiModelTypeBean().apply {
                type = 1 // 组列表
                aiGroupBeans = ArrayList<AiModelGroupBean>().apply {
                    addAll(groupModels)
                }
            }.also {
                modelCache.mModelAndGroupLists.add(0, it)
            }
        }
        modelCache.mModelAndGroupLists.addAll(modelTypeList as Collection<AiModelTypeBean>)
        modelCache.mTabsMap.putAll(ModelLoadManager.functionModels)
        modelCache.mAiModelMap.putAll(ModelLoadManager.allModels)
    }

    fun postMenuState(show: Boolean) {
        // Goes through eventFlow, so a newer event written before collection replaces it.
        val evt = MenuStateAction(show)
        eventFlow.value = evt
    }

    fun applyChoice(bean: AiChoiceBean) {
        groupModelBean = bean.mGroupModelBean
        val choiceModels = bean.mChoiceModels
        // persistInDb is true, so the choice is also saved and copied into persistedModels.
        // Unavailable models are removed from bean.mChoiceModels itself before it is posted.
        updateSelectedModels(choiceModels, true)
        choiceLiveData.value = bean
    }

    fun sendMessageWithParams(
        params: Map<String, Any?>,
        selected: PptDraftState?,
        authLogin: Boolean = false,
        reportData: MutableMap<String, Any?> = mutableMapOf("dialogue_type" to "normal")
    ) {
        // The clear event is written before the send coroutine starts. The default reportData is a
        // fresh map on every call, so callers never share it.
        eventFlow.value = ClearStateAction()
        viewModelScope.launch(
            block = SendDialogueLambda(this, params, selected, authLogin, reportData)
        )
    }

    /**
     * Never returns null. The cached bean gets a fresh copy of chosenModels and the current group,
     * or a new bean is created and cached.
     */
    fun buildChoiceBean(): AiChoiceBean {
        val aiChoiceBean = choiceBean
        val choiceModels = chosenModels
        if (aiChoiceBean != null) {
            aiChoiceBean.mChoiceModels.clear()
            aiChoiceBean.mChoiceModels.addAll(choiceModels)
            aiChoiceBean.mGroupModelBean = groupModelBean
        } else {
            choiceBean = AiChoiceBean(groupModelBean).apply {
                mChoiceModels.clear()
                mChoiceModels.addAll(choiceModels)
            }
        }
        return choiceBean!!
    }

    /**
     * Edits the model set in place. Unavailable models are dropped from the caller's own list,
     * sessions of removed models are closed, and sessions of added models are created. Kept models
     * keep their sessions. For example, chosen [A,B] and new [B,C] close A, keep B, add C, and
     * post old [A,B] with new [B,C].
     */
    fun updateSelectedModels(aiModels: MutableList<AiModelBean>, persistInDb: Boolean) {
        // Snapshot taken before any change, for the event's oldModels.
        val previousModels = ArrayList<AiModelBean>(chosenModels)
        val candidateIterator = aiModels.iterator()
        while (candidateIterator.hasNext()) {
            val next = candidateIterator.next()
            val available = ModelLoadManager.checkModelStatus(next)
            if (!available)
                candidateIterator.remove()
        }
        val removedFromChosen = ArrayList<AiModelBean>()
        val chosenIterator = chosenModels.iterator()
        while (chosenIterator.hasNext()) {
            val next = chosenIterator.next()
            if (!aiModels.contains(next)) {
                removedFromChosen.add(next)
                chosenIterator.remove()
                // A new callback is created for each removed model and passed to its session's
                // close.
                val onRemoved = BindingDispatchLambda(12, this)
                val removedSession = sessionCoordinator.sessions[next.code]
                if (removedSession != null) {
                    // Removes the entry by the session's own model code, the key it was stored
                    // under when it was created.
                    sessionCoordinator.sessions.remove(removedSession.curAiModel.code)
                    removedSession.close(onRemoved)
                    sessionCoordinator.onSessionsChanged()
                }
            }
        }
        val addedIterator = aiModels.iterator()
        while (addedIterator.hasNext()) {
            val model = addedIterator.next()
            if (!chosenModels.contains(model)) {
                // Created with needRequest false, unlike startSessionWith. If a stream is running
                // and something was removed in this call, the new session is told to skip that
                // request.
                val session = sessionCoordinator.createSession(model, needRequest = false)
                val currentRequest = sessionCoordinator.streamJob
                if (currentRequest != null &&
                    currentRequest.isActive &&
                    removedFromChosen.isNotEmpty()
                ) {
                    session.skipCurrentRequest = true
                }
                // The !! throws when a model has no code.
                sessionCoordinator.sessions[session.curAiModel.code!!] = session
                sessionCoordinator.onSessionsChanged()
            }
        }
        val currentRequest = sessionCoordinator.streamJob
        // Removed models that were resuming the running request are marked to skip it and leave
        // resumingSessions.
        if (currentRequest != null &&
            currentRequest.isActive &&
            removedFromChosen.isNotEmpty()
        ) {
            // Models removed while a request is running no longer take part in it
            removedFromChosen.forEach { model ->
                sessionCoordinator.resumingSessions[model.code]?.skipCurrentRequest = true
                sessionCoordinator.resumingSessions.remove(model.code)
            }
        }
        // contains and findSession match by equality, so incoming beans may be other objects.
        // Copying isPlaying and isPin from the session's model keeps a kept model's play and pin
        // state.
        for (model in aiModels) {
            val session = sessionCoordinator.findSession(model)
            if (session != null) {
                model.isPlaying = session.curAiModel.isPlaying
                model.isPin = session.curAiModel.isPin
            }
        }

        // newModels below is the live chosenModels list, not a copy, so later changes to it show
        // through the event.
        chosenModels.clear()
        chosenModels.addAll(aiModels)
        // Saving also refreshes persistedModels, which resetAndPlayModels uses.
        if (persistInDb) {
            ChannelModelPrefs.instance.saveChoiceModels(chosenModels)
            persistedModels.clear()
            persistedModels.addAll(chosenModels)
        }
        uiState.setValue(
            ChatUpdateEvent(
                oldModels = previousModels,
                newModels = chosenModels,
                selectedItem = null,
                forceReload = false,
                preloadHistory = false,
                syncHistory = false
            )
        )
    }

    fun refreshHome() {
        val value = loadStateFlow.value
        val value1 = loadState.value
        // Never downgrades SUCCESS back to LOADING, so a loaded screen does not show the loading
        // state on refresh.
        if (value != LoadState2.SUCCESS) {
            loadStateFlow.value = LoadState2.LOADING
        }
        if (value1 != LoadState2.SUCCESS) {
            loadState.value = LoadState2.LOADING
        }

        ModelLoadManager.initLoadAllModels()
        // The status update is launched separately, so it does not wait for the model load to
        // finish.
        viewModelScope.launch { StatusUpdateAction(this@ChatHomeViewModel).run() }
    }

    /**
     * Returns false for a blank id or when the loaded history has no models; otherwise it starts
     * the session and returns true.
     */
    suspend fun prepareSession(
        sessionId: String,
        topic: String,
        selectedContent: String,
        keepRetrieval: Boolean,
        streaming: Boolean
    ): Boolean {
        if (sessionId.isBlank()) return false

        // keepRetrieval controls both sync events. The second one carries the loaded data and the
        // streaming flag.
        if (keepRetrieval) {
            eventFlow.emit(SyncDataStart(streaming))
        }
        // Loads the conversation's history for the current user id. selectedContent is passed
        // along as the id of the message to select.
        val sessionData = SuspendHelpers().buildFeelingHistory(
            sessionId,
            UserDbManager.currentUid(),
            selectedContent
        )
        if (keepRetrieval) {
            eventFlow.emit(SessionSyncAction(sessionData, sessionId, streaming))
        }
        // Waits for any sync job to finish before checking models, so a running sync completes
        // first.
        syncJob?.join()
        if (sessionData.models.isEmpty()) {
            return false
        }
        val chatEntity = ChatEntity().apply {
            this.sessionId = sessionId
            this.topic = topic
            // Only PPT business codes give chatType 1; everything else is 0.
            chatType = if (PptTypeUtils.isPptType(sessionData.businessCode)) 1 else 0
        }
        var selected: PptDraftState? = null
        if (selectedContent.isNotBlank()) {
            // Takes the first non-pending message, across all columns, whose id equals
            // selectedContent. It stays null when none matches.
            selected = sessionData.columns.values
                .asSequence()
                .flatten()
                .firstOrNull { item -> item.messageId == selectedContent && !item.isPending }
        }
        val onDataLoad = ActionLambda7(23, sessionData)
        // keepRetrieval and streaming are passed as false whatever the caller gave, because the
        // sync events were already emitted above.
        startSessionWith(
            aiModels = sessionData.models,
            chatEntity = chatEntity,
            selectedChatContent = selected,
            keepRetrieval = false,
            streaming = false,
            sort = true,
            onDataLoad = onDataLoad
        )
        return true
    }

    /**
     * Always starts from scratch: previous sessions are closed, one session per model is created,
     * pendingChat is matched for resumption, then a ChatUpdateEvent is posted and any resume is
     * launched.
     */
    fun startSessionWith(
        aiModels: List<AiModelBean>,
        chatEntity: ChatEntity? = null,
        selectedChatContent: PptDraftState? = null,
        keepRetrieval: Boolean = false,
        streaming: Boolean = false,
        sort: Boolean = true,
        onDataLoad: ((Any?) -> Any?)? = null
    ) {
        val previousModels = ArrayList<AiModelBean>(chosenModels)

        chosenModels.clear()
        chosenModels.addAll(aiModels)

        // Drop every session of the previous conversation
        sessionCoordinator.generation++
        sessionCoordinator.chatEntity = ChatEntity()
        // The old callback is cleared while the old sessions are closed and set again only
        // afterwards, so those closes never see it.
        sessionCoordinator.onDataLoad = null
        sessionCoordinator.resumeTime = -1L
        sessionCoordinator.needsResume = false
        sessionCoordinator.requesting = false
        sessionCoordinator.resumingSessions.clear()
        for (entry in sessionCoordinator.sessions.entries) {
            entry.value.close(null)
        }
        sessionCoordinator.sessions.clear()

        sessionCoordinator.onDataLoad = onDataLoad

        // Without a chatEntity the blank one set above stays, and its null sessionId counts as ""
        // when matched against pendingChat.
        if (chatEntity != null) {
            sessionCoordinator.chatEntity = chatEntity
        }
        // Unlike sessions added in updateSelectedModels, these are created with needRequest true.
        chosenModels.forEach { model ->
            val session = sessionCoordinator.createSession(model, needRequest = true)
            sessionCoordinator.sessions[session.curAiModel.code!!] = session
            sessionCoordinator.onSessionsChanged()
        }

        // Pick up answers that were still being generated for this conversation
        val pendingChat = ChatSessionState.pendingChat
        if (pendingChat == null) {
            sessionCoordinator.needsResume = false
        } else {
            val currentSessionId = sessionCoordinator.chatEntity.sessionId ?: ""
            // For example, a pendingChat for session "s1" while a new chat (id "") opens is
            // dropped, so it never resumes in the wrong conversation.
            if (pendingChat.sessionId != currentSessionId) {
                ChatSessionState.pendingChat = null
                sessionCoordinator.needsResume = false
            } else {
                val resuming = sessionCoordinator.resumingSessions
                resuming.clear()
                var codes: List<String> = pendingChat.modelCodes
                // An empty code list in pendingChat means every session created above is checked.
                if (codes.isEmpty()) {
                    codes = sessionCoordinator.sessions.keys.toList()
                }
                for (code in codes) {
                    val session = sessionCoordinator.findSessionByCode(code) ?: continue
                    val messageId = pendingChat.messageId
                    // When the session has no loaded messages, its pending messages are searched
                    // instead.
                    val messages: List<PptDraftState> =
                        session.chatContents.ifEmpty { session.getPendingMessages() }
                    // Prefers the last pending message with the recorded id; a blank id matches
                    // any pending message. Otherwise the last pending one is used, and a session
                    // with no pending message is skipped.
                    val resumeMessage = messages.lastOrNull {
                        it.isPending && (messageId.isBlank() || it.messageId == messageId)
                    } ?: messages.lastOrNull { it.isPending } ?: continue
                    val status = resumeMessage.state
                    // Only these state values are resumed; any other state leaves the session out
                    // of resumingSessions.
                    if (status == 0 || status == 1 || status == 2 || status == 7) {
                        // A message with reasoning but no content yet is flagged contentMissing.
                        if (resumeMessage.reasoning.isNotBlank() && resumeMessage.content.isBlank()) {
                            resumeMessage.contentMissing = true
                        }
                        session.resumeMessage = resumeMessage
                        session.skipCurrentRequest = false
                        session.resuming = true
                        resuming[code] = session
                    }
                }
                // When no session qualifies, pendingChat is cleared so later calls do not try
                // again.
                if (resuming.isEmpty()) {
                    ChatSessionState.pendingChat = null
                    sessionCoordinator.needsResume = false
                } else {
                    sessionCoordinator.needsResume = true
                    sessionCoordinator.resumeTime = pendingChat.requestTime
                    sessionCoordinator.resumeInfo = ChatSessionData.buildResumeInfo(pendingChat)
                }
            }
        }

        // Posted only after the sessions and resume state are ready, so observers see the final
        // model set.
        uiState.setValue(
            ChatUpdateEvent(
                oldModels = previousModels,
                newModels = chosenModels,
                selectedItem = selectedChatContent,
                forceReload = keepRetrieval,
                preloadHistory = streaming,
                syncHistory = sort
            )
        )
        if (sessionCoordinator.needsResume) {
            // The flag is reset before launching, so the resume coroutine starts once per call,
            // reading pendingChat as it stands here.
            sessionCoordinator.needsResume = false
            val chatState = ChatSessionState.pendingChat
            if (chatState != null) {
                sessionCoordinator.viewModel.viewModelScope.launch {
                    SessionResumeCoroutine(sessionCoordinator, chatState)(this)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun notifyIfChanged(
            ref: Ref.BooleanRef,
            currentValue: Any?,
            previousValue: Any?,
            onChanged: () -> Unit
        ) {
            // Uses equals. The flag is only ever set to true, so one BooleanRef shared across
            // several calls records whether any value changed. onChanged runs first, so if it
            // throws the flag stays unset.
            if (currentValue != previousValue) {
                onChanged()
                ref.element = true
            }
        }
    }
}
