/*
 * Backs the claw profile and settings pages: it holds state flows for the billing display,
 * membership, a selected item, the memory editor and the profile editor, and re-exposes flows
 * owned by ProgressTracker, UserProfileManager, AgentStore and ChannelBindManager. Loaders and
 * savers run in viewModelScope and call the API through QueryResultWrapper or
 * NetworkInterceptorConfig. They write results back through saveProfile into UserProfileManager
 * and report failures as one-shot events. The memory editor is used as openSearch, then
 * submitSearch or resetSearchFlags, and its isSaving and isClearing flags block the other calls
 * while a save runs. The profile editor's isSaving and loadState likewise gate loadList and
 * saveContents.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ClawProfileBean

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted

class ProfileViewModel : ViewModel() {

    /**
     * Billing display state; sendModeCommand writes it from mode.
     */
    internal val _command = MutableStateFlow<BillingState>(BillingNone)

    val command = _command.asStateFlow()

    /**
     * Starts from the quota's premiumActive at construction; views can write it through
     * configState.
     */
    internal val _control = MutableStateFlow(ProgressTracker.quotaFlow.value.premiumActive)

    val control = _control.asStateFlow()

    val profileFlow = UserProfileManager.profileNameFlow

    internal val _request = MutableStateFlow<String?>(null)

    val request = _request.asStateFlow()

    /** The settings page's names for the flows above: the quota layout it binds, the subscribe status
     * ("ACTIVE" shows the reset line), and whether claw is usable (membership active). */
    val quotaState: StateFlow<BillingState> get() = command
    val selectedItem: MutableStateFlow<String?> get() = _request
    val selectedItemFlow: StateFlow<String?> get() = request
    val configState: MutableStateFlow<Boolean> get() = _control
    val configFlow: StateFlow<Boolean> get() = control

    /** The quota snapshot whose available points the settings page shows. */
    val pointsDataFlow: StateFlow<QuotaSnapshot> get() = ProgressTracker.quotaFlow

    private val _pageState = MutableSharedFlow<Platform>(extraBufferCapacity = 4)
    /** Emits a channel once its bound state has been checked again (closes the checking dialog). */
    val pageStateFlow = _pageState.asSharedFlow()

    /** Queries the bound state of [platform] again, then reports it on [pageStateFlow]. */
    suspend fun checkChannel(platform: Platform) {
        // The event is emitted only after switchPlatform returns, so it follows the finished
        // query.
        switchPlatform(platform)
        _pageState.emit(platform)
    }

    val itemsFlow = AgentStore.paused
    val itemsEvents = AgentStore.events

    // 当前状态
    val statusFlow = AgentStore.refreshing
    val statusEvents = AgentStore.refreshEvents

    /**
     * Recomputes AgentStore.canRestart() whenever the snapshot or the paused flow emits, ignoring
     * both values; the upstream stays collected for five seconds after the last subscriber leaves.
     */
    val resultFlow = combine(AgentStore.snapshot, itemsFlow) { _, _ -> AgentStore.canRestart() }
        .stateIn(
            /* scope = */ viewModelScope,
            /* started = */ SharingStarted.WhileSubscribed(5000),
            /* initialValue = */ AgentStore.canRestart()
        )
    private val _memoryState = MutableStateFlow(ClawMemoryUiState())
    val memoryState: StateFlow<ClawMemoryUiState> = _memoryState.asStateFlow()

    /** The memory page's writable state, as its views and loaders update it. */
    val searchState: MutableStateFlow<ClawMemoryUiState> get() = _memoryState
    /**
     * The buffer of 8 lets tryEmit succeed from non-suspending code while a subscriber lags by up
     * to 8 events.
     */
    private val _memoryEvents = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    val memoryEvents = _memoryEvents.asSharedFlow()

    /** Where the memory page's loaders post their toasts. */
    val searchEvents: MutableSharedFlow<Any> get() = _memoryEvents
    private val _uiState = MutableStateFlow(
        EditorUiState(contents = PersonalContents(), loadState = LoadStatus.IDLE, isSaving = false)
    )
    val uiState: StateFlow<EditorUiState> = _uiState.asStateFlow()
    private val _events = MutableSharedFlow<Any>(extraBufferCapacity = 8)
    val events = _events.asSharedFlow()
    var job: Job? = null
    /**
     * Read by sendModeCommand; NORMAL makes it report a logged-out state to ProgressTracker
     * instead of setting a billing state.
     */
    var mode = PointsStatus.NORMAL

    init {
        // 页面初始化时刷新一次资料状态。
        UserProfileManager.refreshCurrentProfile()
        viewModelScope.launch {
            combine(_control, _request) { _, _ ->

            }.collect()
        }
        // The page follows the quota: its layout, subscribe status and whether claw is usable.
        viewModelScope.launch { ProgressTracker.quotaFlow.collect(FlowDispatcher(11, this@ProfileViewModel)) }
    }

    fun resetSearchFlags() {
        _memoryState.update {
            // The state is left as it is when editing is off or a save or clear is running;
            // otherwise the draft is thrown away by copying savedContent back.
            if (!it.isEditing || it.isSaving || it.isClearing) it
            else it.copy(isEditing = false, draft = it.savedContent)
        }
    }

    fun loadList() {
        if (_uiState.value.isSaving) return
        if (_uiState.value.loadState == LoadStatus.LOADING) return
        val profileBean = UserProfileManager.profileBeanFlow.value

        // On the first load a cached profile shows at once as LOADED, skipping the loading state;
        // the network fetch below still runs to refresh it.
        if (_uiState.value.loadState == LoadStatus.IDLE && profileBean != null) {
            _uiState.update {
                it.copy(
                    contents = profileBean.toPrompts(),
                    loadState = LoadStatus.LOADED
                )
            }
        }
        if (_uiState.value.loadState != LoadStatus.LOADED) {
            _uiState.update { it.copy(loadState = LoadStatus.LOADING) }
        }

        viewModelScope.launch {
            val res = runCatching { QueryResultWrapper.userProfile(AgentSession.currentUid()) }
                .getOrElse {
                    // Only LOADING falls back to IDLE, so contents already shown from the cache
                    // stay LOADED when the fetch fails and only the error is posted.
                    _uiState.update { if (it.loadState == LoadStatus.LOADING) it.copy(loadState = LoadStatus.IDLE) else it }
                    emitResponseError(null)
                    return@launch
                }
            val profile = res.result
            if (res.code == 0 && profile != null) {
                _uiState.update {
                    it.copy(
                        contents = profile.toPrompts(),
                        loadState = LoadStatus.LOADED
                    )
                }
                // Also stores the fetched profile in UserProfileManager for the current account.
                saveProfile(profile)
            } else {
                _uiState.update { if (it.loadState == LoadStatus.LOADING) it.copy(loadState = LoadStatus.IDLE) else it }
                emitResponseError(res)
            }
        }
    }

    // 按当前模式下发对应的计费状态（按枚举序号区分）。
    fun sendModeCommand() {
        if (mode == PointsStatus.NORMAL) {
            ProgressTracker.onLoginStateChanged(false)
            return
        }

        // Ordinals 0 and 6 clear the display; an ordinal above 6 throws.
        _command.value = when (mode.ordinal) {
            0, 6 -> BillingNone
            1 -> BillingCredit(68, SettingsDialogHelper.nextMonthTimeMillis())
            2 -> BillingPack(12, SettingsDialogHelper.nextMonthTimeMillis(), 4820L)
            3 -> BillingPack(12, SettingsDialogHelper.nextMonthTimeMillis(), 0L)
            4 -> BillingQuota(SettingsDialogHelper.nextMonthTimeMillis(), 4820L)
            5 -> BillingSubscription(SettingsDialogHelper.nextMonthTimeMillis(), 0L)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // 触发提交
    fun submitSearch() {
        val current = _memoryState.value
        // Editing must be open and no save or clear may be running; an unchanged draft sends
        // nothing.
        if (!current.isEditing || current.isSaving || current.isClearing) return
        val saved = current.savedContent
        val draft = current.draft
        if (draft == saved) return
        if (draft.isNullOrBlank()) {
            _memoryEvents.tryEmit(MemoryEmptyEvent)
            return
        }
        // Set before launching, so a second tap returns at the guard above.
        _memoryState.update { it.copy(isSaving = true) }

        viewModelScope.launch {
            val text = draft
            try {
                // 保存内存
                val res = runCatching { QueryResultWrapper.setUserProfile(AgentSession.currentUid(), text) }
                    .getOrElse {
                        // Returning here still runs the finally block, which clears isSaving; the
                        // editor stays open with the draft.
                        _memoryEvents.tryEmit(ErrorMessage(R.string.str_network_error))
                        return@launch
                    }
                if (res.code == 0) {
                    _memoryState.update {
                        it.copy(savedContent = text, isEditing = false)
                    }
                } else {
                    // Server errors go to events through emitResponseError rather than to
                    // memoryEvents, and editing stays open.
                    emitResponseError(res)
                }
            } finally {
                _memoryState.update { state ->
                    state.copy(isSaving = false)
                }
            }
        }
    }

    fun openSearch() {
        _memoryState.update {
            if (it.isEditing || it.isBusy()) it
            else it.copy(isEditing = true, draft = it.savedContent)
        }
    }

    /**
     * 把资料写入当前账号的缓存；账号与已记录的账号不一致时忽略。
     *
     * @param res   要写入的资料。
     */
    fun saveProfile(res: ClawProfileBean?) {
        if (res == null) return
        val uid = AgentSession.currentUid()
        if (uid.isBlank()) return
        val currentUid = UserProfileManager.currentUid
        // Example: with manager uid a and session uid b, nothing is written; with no manager uid,
        // it is switched to b before the profile is applied.
        if (currentUid != null && currentUid != uid) return
        if (UserProfileManager.currentUid == null) UserProfileManager.switchUid(uid)
        UserProfileManager.applyProfile(uid, res)
    }

    private fun emitResponseError(res: ApiResData<*>?) {
        // A null response or a blank message falls back to the generic network error string.
        val msg = res?.message?.messageInfo
        if (!msg.isNullOrBlank()) {
            // 错误码 9019 不提示
            if (res?.message?.code == 9019) return
            _events.tryEmit(ToastMessage2(msg))
        } else {
            _events.tryEmit(ErrorMessage(R.string.str_network_error))
        }
    }

    /** Unbinds [channel] from the claw (the channel sheet's unbind button). */
    fun unbindChannel(channel: AuthPlatform) {
        viewModelScope.launch { ChannelBindManager.unbind(channel) }
    }

    /** Starts a fresh QR bind of [channel] (the expired QR code was tapped). */
    fun refreshChannelQr(channel: AuthPlatform) = ChannelBindManager.restartBinding(channel)

    /**
     * Saves the profile texts of [contents] that differ from the loaded ones, each to its own request
     * (principle: soul, workflow, persona: identity, about me: user); the editor shows the saved
     * profile. [onDone] runs once every changed text is saved.
     */
    fun saveContents(contents: PersonalContents, onDone: (() -> Unit)? = null) {
        val current = _uiState.value
        if (current.isSaving) return
        // Compares each tab's text with the loaded contents; when nothing differs, onDone runs at
        // once without a request.
        val changed = ContentTab.values().filter { contents.getByTab(it) != current.contents.getByTab(it) }
        if (changed.isEmpty()) {
            onDone?.invoke()
            return
        }
        _uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            try {
                val service = NetworkInterceptorConfig.apiService()
                // Tabs are saved one at a time in ContentTab order, and the first failure posts
                // its error and stops, leaving earlier tabs saved and onDone not run; for example,
                // if PRINCIPLE and PERSONA changed and PERSONA fails, the editor shows the
                // PRINCIPLE response.
                for (tab in changed) {
                    val body = com.solrodor.kmzs.bean.ClawProfileSaveBody(contents.getByTab(tab))
                    val res = runCatching {
                        when (tab) {
                            ContentTab.PRINCIPLE -> service.saveClawSoulProfile(body)
                            ContentTab.WORKFLOW -> service.saveClawWorkflowProfile(body)
                            ContentTab.PERSONA -> service.saveClawIdentityProfile(body)
                            ContentTab.ABOUT_ME -> service.saveClawUserProfile(body)
                        }
                    }.getOrNull()
                    val profile = res?.result
                    if (res?.isSus() != true || profile == null) {
                        emitResponseError(res)
                        return@launch
                    }
                    saveProfile(profile)
                    // The editor's contents are replaced from each response's profile, not from
                    // the contents argument.
                    _uiState.update { it.copy(contents = profile.toPrompts(), loadState = LoadStatus.LOADED) }
                }
                onDone?.invoke()
            } finally {
                // Also runs on the early return and on cancellation, so isSaving is cleared
                // whichever way the loop ends.
                _uiState.update { it.copy(isSaving = false) }
            }
        }
    }

    /** Renames the agent (POST /claw/profile/prefs with the name); the stored profile and its name follow. */
    fun saveName(name: String) {
        viewModelScope.launch {
            val res = runCatching {
                NetworkInterceptorConfig.apiService().saveClawProfilePrefs(com.solrodor.kmzs.bean.ClawProfilePrefsBody(name = name))
            }.getOrNull()
            val profile = res?.result
            // Unlike saveContents, no isSaving guard applies, so repeated calls each send a
            // request.
            if (res?.isSus() == true && profile != null) saveProfile(profile) else emitResponseError(res)
        }
    }

    companion object {
        /**
         * 在渠道未绑定、未加载、未等待且无错误时重新开始绑定。
         *
         * @param channel 目标渠道。
         */
        fun ensureChannelStarted(channel: AuthPlatform) {
            val current = channelStateFlow(channel).value
            if (current.bound || current.showLoading || current.isAwaiting || current.isBindFailed) return
            ChannelBindManager.restartBinding(channel)
        }

        /**
         * 获取指定渠道的状态流。
         *
         * @param channel 目标渠道。
         * @return 渠道状态流。
         */
        fun channelStateFlow(channel: AuthPlatform): StateFlow<BindState> =
            ChannelBindManager.stateHolderFor(channel).flow
    }
}
