/*
 * Runs an AI slides chat screen: it binds the layout by hand, configures the shared input view,
 * and on start either restores the controller's live session, reopens a session id from the
 * intent, sends handed-off content, or resets. Each send builds a SlidesSendOptions from chatState
 * plus createParams and dispatches it to the view model's controller. State and event flows are
 * then collected while STARTED to toggle the params bar, acknowledge answers and route toasts,
 * navigation and billing. createBinding must run before onCreate2 because viewBinding is lateinit.
 * listBinder is assigned late, so helpers that run earlier check isInitialized first.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.base.subscribe.widget.StatusBar
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.view.PptChipBar
import com.solrodor.kmzs.business.aippt.view.PptParamsBar
import com.solrodor.kmzs.widget.CommInputView
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SlidesChatFragment : BaseFragmentBinder() {

    /**
     * Assigned only inside createBinding, so any access before the binding is created throws.
     */
    lateinit var viewBinding: ChatBinding
    /**
     * Holds page count, language, style and the think and web-search flags. buildChatState reads
     * it on every send and applyDefaultParams overwrites it in place.
     */
    internal val createParams = PptCreateParams()
    /**
     * Built in onCreate2; it is attached to the input view only while updateInputState is called
     * with true.
     */
    lateinit var paramsBar: PptParamsBar
    /**
     * Template that buildChatState copies, so handoff fields (sourceSessionId, sourceItems) ride
     * along on later sends until it is replaced with a fresh SlidesSendOptions.
     */
    private var chatState = SlidesSendOptions()
    /**
     * Set to true whenever a session is bootstrapped, either from the intent, the arguments or a
     * history pick.
     */
    internal var autoSubmitted = false
    lateinit var listBinder: ToBottomButtonController
    /**
     * Anchor captured in onPause and handed to the list as its initial position unless the
     * controller asks to stick to the latest message; resetChat clears it.
     */
    internal var savedScrollPosition: ChatListAnchor? = null

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        // Each lookup below sets id before searching, and a null result leaves run through
        // return@run, so the exception reports the first missing view. For example, if chatList is
        // absent, id still equals R.id.chatList when the throw runs.
        val view = inflater.inflate(R.layout.slides_fragment_chat, group, false)
        // Tracks the id of the view being looked up, for the error message
        var id = R.id.bgMask
        run {
            val bgMask = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.bottomArea
            val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.chatList
            val chatList = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.chipBar
            val chipBar = ViewBindings.findChildViewById<PptChipBar>(view, id) ?: return@run
            id = R.id.commInputView
            val commInputView = ViewBindings.findChildViewById<CommInputView>(view, id) ?: return@run
            id = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivHistory
            val ivHistory = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.ivNew
            val ivNew = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            // The layout's root must be a ConstraintLayout, otherwise this cast throws. It is
            // passed twice to ChatBinding, once as the root and once as the rootLayout field.
            val rootLayout = view as ConstraintLayout
            id = R.id.statusBar
            val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id) ?: return@run
            id = R.id.titleBar
            val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.toBottom
            val toBottom = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
            id = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            val binding = ChatBinding(
                rootLayout, bgMask, bottomArea, chatList, chipBar, commInputView,
                ivBack, ivHistory, ivNew, rootLayout, statusBar, titleBar, toBottom, tvTitle
            )
            // Stored before returning so that onCreate2 can read it through viewBinding.
            viewBinding = binding
            return binding
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // requireContext throws if the fragment is not attached, so this needs onCreate2 to run
        // while attached.
        getViewModel().controller.sender.context = getFragment().requireContext()
        // The input does not resize itself for the keyboard; tapping the background mask clears
        // focus and hides the keyboard instead.
        viewBinding.commInputView.setFitSoftKeyboardBySelf(false)
        viewBinding.bgMask.setOnClickListener { viewBinding.commInputView.clearFocusAndHideKeyboard() }
        // A listener that returns the insets as-is replaces the root's own inset handling, so the
        // root adds no padding for them; requestApplyInsets then forces a fresh dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.rootLayout) { _, insets ->
            insets
        }
        ViewCompat.requestApplyInsets(viewBinding.rootLayout)
        // Blank input is dropped. Otherwise the request uses the controller's current session id
        // and the picked reference files, and the params bar is detached afterwards.
        viewBinding.commInputView.bindFragment(
            getFragment(), "dialogue", { model, sendClick, filePanelClick, picGridClick, fileGridClick, onFile ->
                if (model.content.isBlank()) {
                    return@bindFragment
                }
                getViewModel().controller.dispatch(
                    SendRequest(
                        buildChatState(
                            model.content,
                            getViewModel().controller.state.value.sessionId,
                            model.mRefFiles
                        )
                    )
                )
                updateInputState(false)
            })
        viewBinding.commInputView.viewBinding.b.hint = getFragment().getString(R.string.aippt_input_hint)
        viewBinding.commInputView.setShowPicListWithEmpty(false)
        viewBinding.commInputView.setUseSmallItem(false)
        viewBinding.commInputView.setMIsShowAddFileIcon(true)
        viewBinding.commInputView.setMChoiceFileEnable(true)
        viewBinding.commInputView.setAllowedFileExtensions(SlidesFileTypes.allowedExtensions)
        viewBinding.commInputView.setAllowedFileMimeTypes(SlidesFileTypes.allowedMimeTypes)
        viewBinding.commInputView.setShowCostPointView(false)
        viewBinding.commInputView.setShowInputNumber(true)
        viewBinding.commInputView.setSubmitAssert(AiPptArgsFactory())
        // Veto when the incoming flag is false; otherwise allow submission only if chatState
        // already carries non-empty content.
        viewBinding.commInputView.setOnBeforeSubmit {
            if (!it) {
                return@setOnBeforeSubmit false
            }
            return@setOnBeforeSubmit chatState.content.isNotEmpty()
        }

        viewBinding.commInputView.setCardBackground(ChatUtils.getColor(R.color.white))


        paramsBar = PptParamsBar(getFragment().requireContext())
        // Closing the bar only detaches it; a parameter change rebinds both the params bar and the
        // chip bar from createParams.
        paramsBar.setOnCloseClick {
            updateInputState(false)
        }
        paramsBar.setOnParamChanged { refreshParamsBar() }
        // Order matters: defaults are written into createParams first, then pushed to the bars.
        applyDefaultParams()
        refreshParamsBar()

        // A non-blank session id means the controller already holds a conversation, for example
        // when returning to this screen, so the UI is rebuilt from that state and the intent is
        // ignored. The params bar shows only while there are no messages.
        val currentState = getViewModel().controller.state.value
        if (!currentState.sessionId.isBlank()) {
            updateInputState(currentState.messages.isEmpty())
            if (currentState.messages.isEmpty()) {
                scrollToBottom()
            }
        } else {
            val activity = getFragment().requireActivity()
            val intent = activity.intent
            // The intent's session id wins; the fragment arguments are consulted only when that
            // extra is missing or blank.
            val sessionId = intent.getStringExtra("sessionId").orEmpty().ifBlank {
                getFragment().arguments?.getString("sessionId").orEmpty()
            }
            val sourceSessionId = intent.getStringExtra("sourceSessionId").orEmpty()
            val handoffContent = intent.getStringExtra("handoffContent").orEmpty()
            val sourceRequestId = intent.getStringExtra("sourceRequestId").orEmpty()
            val sourceItemsJson = intent.getStringExtra("sourceItems").orEmpty()
            // Malformed JSON is caught by runCatching and becomes an empty list rather than an
            // exception.
            val parsedSourceItems = runCatching {
                if (sourceItemsJson.isBlank()) {
                    emptyList()
                } else {
                    PayHelper.fromJsonToken<List<SlidesSourceItem>>(
                        sourceItemsJson,
                        object : TypeToken<List<SlidesSourceItem>>() {})
                }
            }.getOrNull().orEmpty()
            // When no items parsed but a request id exists, two items are built for it: user_input
            // and assistant_answer, both with an empty model (no model is sent).
            val sourceItems = parsedSourceItems.ifEmpty {
                if (sourceRequestId.isBlank()) {
                    emptyList()
                } else {
                    listOf(
                        SlidesSourceItem(requestId = sourceRequestId, kind = "user_input", model = ""),
                        SlidesSourceItem(requestId = sourceRequestId, kind = "assistant_answer", model = "")
                    )
                }
            }

            // Precedence is session id, then handoff content, then reset. An intent carrying both
            // a session id and handoff content only bootstraps the session.
            if (sessionId.isNotBlank()) {
                autoSubmitted = true
                getViewModel().controller.dispatch(Bootstrap(sessionId))
                updateInputState(false)
            } else if (handoffContent.isNotBlank()) {
                // sourceSessionId is kept only when there are source items. For example, "s1" with
                // no parsed items and a blank request id becomes "". Files are passed as empty
                // because the handoff has no picked attachments.
                chatState = SlidesSendOptions(
                    content = handoffContent,
                    sourceSessionId = sourceSessionId.takeIf { sourceItems.isNotEmpty() }.orEmpty(),
                    sourceItems = sourceItems
                )
                getViewModel().controller.dispatch(
                    SendRequest(
                        buildChatState(
                            handoffContent,
                            getViewModel().controller.state.value.sessionId,
                            emptyList()
                        )
                    )
                )
                updateInputState(false)
            } else {
                getViewModel().controller.dispatch(ResetChatAction)
                updateInputState(true)
                scrollToBottom()
            }
        }

        // A non-blank session id picked in the history page bootstraps that session and hides the
        // params bar.
        getFragment().childFragmentManager.setFragmentResultListener("slides_history_pick", owner) { _, b ->
            val id = b.getString(SlidesHistoryFragment.KEY_SESSION_ID).orEmpty()
            if (id.isNotBlank()) {
                autoSubmitted = true
                getViewModel().controller.dispatch(Bootstrap(id))
                updateInputState(false)
            }
        }
        getFragment().childFragmentManager.setFragmentResultListener("slides_history_deleted", owner) { _, b ->
            val ids = b.getStringArrayList("deletedSessionIds").orEmpty()
            // Prefers the current session if it was deleted, else the first deleted id. With
            // deleted [a, b]: if the current session is b, b is chosen and the chat resets; if it
            // is c, a is chosen, does not match, and only the session list reloads. An empty list
            // does nothing.
            val id = ids.find { it == getViewModel().controller.state.value.sessionId } ?: ids.firstOrNull().orEmpty()
            if (id.isBlank()) return@setFragmentResultListener
            if (getViewModel().controller.state.value.sessionId == id) resetChat()
            else getViewModel().controller.dispatch(ReloadSessionsAction)
        }
        viewBinding.ivBack.setOnClickListener { getFragment().findNavController().popBackStack() }
        viewBinding.ivHistory.setOnClickListener(SlidesChatClickListener(this, 2))
        viewBinding.ivNew.setOnClickListener { resetChat() }
        // The chip bar starts from the same createParams instance, with its create and web-search
        // chips hidden.
        viewBinding.chipBar.updateParams(createParams)
        viewBinding.chipBar.setCreateChipVisible(false)
        viewBinding.chipBar.setWebSearchChipVisible(false)

        val state = getViewModel().controller.state.value
        val sticky = state.chatReturnStickToLatest
        // When the controller asks to stick to the latest message, the saved anchor is discarded
        // and ClearHistoryAction is dispatched, so the list opens at the bottom instead of
        // restoring.
        if (sticky) {
            savedScrollPosition = null
            getViewModel().controller.dispatch(ClearHistoryAction.INSTANCE)
        }
        listBinder = ToBottomButtonController(
            recyclerView = viewBinding.chatList,
            actionButton = viewBinding.toBottom,
            controller = getViewModel().controller,
            lifecycleOwner = getFragment().viewLifecycleOwner,
            callbacks = ItemCallbacks(
                { getViewModel().controller.dispatch(RetryAnswerAction(it.requestId)) },
                { item -> paramsBar.setRefs(item.sourceItems) },
                {
                    // Starts a new prompt locally: send options, params and input text are
                    // cleared, but no ResetChatAction is sent, so the session and its messages
                    // stay.
                    chatState = SlidesSendOptions()
                    applyDefaultParams()
                    refreshParamsBar()
                    viewBinding.commInputView.setInputContent("")
                    updateInputState(true)
                },
                { item -> copyAssistantAnswer(item.asOriginalInput().answerText.orEmpty()) },
                { item -> shareAssistantDoc(item.asOriginalInput().requestId.orEmpty()) },
                { item ->
                    if (item.asOriginalInput().docUrl.isNullOrBlank()) getViewModel().controller.dispatch(
                        ExportDocAction(
                            item.asOriginalInput().requestId.orEmpty()
                        )
                    )
                }
            ),
            initialScrollPosition = if (sticky) null else savedScrollPosition,
            initialStickToBottom = sticky
        )
        // setup is called after assignment, so the isInitialized checks in the helpers pass from
        // here on.
        listBinder.setup()

        // Each collector is bound to the view lifecycle and restarts every time the view reaches
        // STARTED, then is cancelled when it drops below.
        getFragment().viewLifecycleOwner.lifecycleScope.launch {
            getFragment().viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Mapping a StateFlow re-emits on every state change, not only when messages
                // change, so the ack may be dispatched more than once for the same requestId.
                // Nothing happens while no session id is set.
                getViewModel().controller.state.map { it.messages }.collect { state ->
                    if (getViewModel().controller.state.value.sessionId.isNotBlank()) {
                        updateInputState(state.isEmpty())
                        if (!state.isEmpty()) {
                            getViewModel().controller.dispatch(
                                AnswerDeliveredAckAction(state.lastOrNull()?.requestId.orEmpty())
                            )
                        }
                    }
                }
            }
        }

        getFragment().viewLifecycleOwner.lifecycleScope.launch {
            getFragment().viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                getViewModel().controller.events.collect { event ->
                    when (event) {
                        is SlidesChatEvent.ShowMessage -> event.text.showToast()
                        is SlidesChatEvent.BillingFailed -> fetchOldArch<AiPptRouter>().routeToPayOnBillError(
                            event.content
                        )

                        is SlidesChatEvent.ShareAssistantDoc -> shareText(
                            event.text,
                            event.subject.orEmpty()
                        )

                        is SlidesChatEvent.PreviewDoc -> getFragment().findNavController().navigateSafe(
                            R.id.slidesPreviewFileFragment, Bundle().apply {
                                putString("docUrl", event.url)
                                putString("docTitle", event.title)
                            }
                        )

                        is SlidesChatEvent.HistoryInvalid -> {
                            resetChat()
                        }

                        is SlidesChatEvent.UpdateLoadingHint -> Unit
                        is SlidesChatEvent.ExportDocLink -> Unit
                        // The v2 store's own effects: a toast, the doc page (only while this chat
                        // is the current page), the AI PPT offer.
                        is ToastEvent -> event.message.showToast()
                        is OpenDocEffect -> {
                            // Navigation runs only while this chat is the current destination,
                            // because the action is resolved from the current destination and may
                            // not exist elsewhere.
                            val nav = getFragment().findNavController()
                            if (nav.currentDestination?.id == R.id.slidesChatFragment) {
                                nav.navigate(R.id.action_chat_to_doc, Bundle().apply {
                                    putString("pptId", event.pptId)
                                    putString("entry", event.entry)
                                })
                            }
                        }
                        is OpenAiPptEffect -> PremiumGuard.tryShowSubscribe(getFragment().requireContext(), "ai_ppt_v2")
                    }
                }
            }
        }

        getFragment().viewLifecycleOwner.lifecycleScope.launch {
            getFragment().viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Runs on every state emission regardless of session id, re-evaluating params-bar
                // visibility from the message list alone.
                getViewModel().controller.state.collect { state ->
                    updateInputState(state.messages.isEmpty())
                }
            }
        }
    }

    /**
     * The option lists are rebuilt on every call. Both bars receive the same createParams
     * instance, so they reflect one shared set of values.
     */
    internal fun refreshParamsBar() {
        paramsBar.bindParams(
            pageOptions = pageOptions(),
            languageOptions = languageOptions(),
            styleOptions = styleOptions(),
            inputParams = createParams
        )
        viewBinding.chipBar.updateParams(createParams)
    }

    /**
     * Copies chatState, so fields not set here, such as source items, carry over. Type 1
     * references become image URLs with blanks dropped; all others become file attachments;
     * localFiles lists every reference. Example: an image with url u1, an image with a null url
     * and a pdf give images [u1], files [pdf] and three localFiles.
     */
    internal fun buildChatState(content: String, sessionId: String, refFiles: List<HomeFileBean>): SlidesSendOptions =
        chatState.copy(
            content = content,
            sessionId = sessionId,
            language = createParams.inputParams.language,
            pageNums = createParams.inputParams.pageNums,
            templateStyle = createParams.inputParams.style,
            images = refFiles.filter { it.type == 1 }
                .map { it.presignUrl.orEmpty() }
                .filter { it.isNotBlank() },
            files = refFiles.filter { it.type != 1 }
                .map {
                    SlidesAttachment(
                        name = it.mFileName.orEmpty(),
                        url = it.presignUrl.orEmpty(),
                        localPath = it.localPath.orEmpty(),
                        type = it.mFileType.orEmpty()
                    )
                },
            localFiles = refFiles.map {
                SlidesAttachment(
                    name = it.mFileName.orEmpty(),
                    url = it.presignUrl.orEmpty(),
                    localPath = it.localPath.orEmpty(),
                    type = it.mFileType.orEmpty()
                )
            },
            thinkEnable = createParams.thinkEnable,
            webSearchEnable = createParams.webSearchEnable
        )

    /**
     * Throws if viewModel is null or is not a SlidesDocViewModel.
     */
    internal fun getViewModel(): SlidesDocViewModel = viewModel!! as SlidesDocViewModel

    internal fun applyDefaultParams() {
        // Uses the first style option's value, or the professional style string when the list is
        // empty or that value is blank.
        val defaultStyle = styleOptions().firstOrNull()?.value.orEmpty().ifBlank {
            ChatUtils.getString(R.string.aippt_style_value_professional)
        }
        createParams.inputParams.apply {
            pageNums = "auto"
            language = "auto"
            style = defaultStyle
            pptAction = ""
        }
        createParams.thinkEnable = true
        createParams.webSearchEnable = false
        // Mirrors the same defaults into chatState so the next send and the bars agree.
        chatState = chatState.copy(
            language = "auto",
            pageNums = "auto",
            templateStyle = defaultStyle
        )
    }

    internal fun scrollToBottom() {
        // Posting defers the isInitialized check until the message runs, so calls made in
        // onCreate2 before listBinder exists can still scroll if it has been assigned by then;
        // otherwise the scroll is skipped.
        viewBinding.root.post {
            if (::listBinder.isInitialized) {
                listBinder.scrollToBottom(true)
            }
        }
    }


    /**
     * Order matters: the controller is reset first, then local options and params are restored
     * before the bars are refreshed and the params bar is shown again.
     */
    internal fun resetChat() {
        savedScrollPosition = null
        getViewModel().controller.dispatch(ResetChatAction)
        chatState = SlidesSendOptions()
        applyDefaultParams()
        refreshParamsBar()
        updateInputState(true)
        scrollToBottom()
    }

    internal fun updateInputState(showParams: Boolean) {
        // Passing null detaches the params bar. The create chip is hidden on every call, whatever
        // showParams is.
        viewBinding.commInputView.attachShortcutView(if (showParams) paramsBar else null, showParams)
        viewBinding.chipBar.setCreateChipVisible(false)
        if (::listBinder.isInitialized) {
            val binder = listBinder
            // Visibility of the to-bottom button is refreshed after the next layout pass, once the
            // shortcut view change has settled.
            binder.recyclerView.post { binder.refreshToBottomVisibility() }
        }
    }


    override fun onPause(owner: LifecycleOwner) {
        // getFragment().view is checked because onPause can run after the view is gone.
        if (::listBinder.isInitialized && getFragment().view != null) {
            val binder = listBinder
            val recyclerView = binder.recyclerView
            val manager = recyclerView.layoutManager as? LinearLayoutManager
            // Remember the first visible item and its offset so the list can be restored later
            var anchor: ChatListAnchor? = null
            if (manager != null && recyclerView.childCount != 0) {
                val position = manager.findFirstVisibleItemPosition()
                if (position != -1) {
                    val item = binder.adapter.currentList.getOrNull(position)
                    if (item != null) {
                        val view = manager.findViewByPosition(position)
                        if (view != null) {
                            // Offset is the item's decorated top minus the list's top padding; a
                            // top of 40 with padding 16 gives 24, and a partly scrolled-off item
                            // gives a negative value.
                            anchor = ChatListAnchor(item.key(), manager.getDecoratedTop(view) - recyclerView.paddingTop)
                        }
                    }
                }
            }
            // An empty list or an unresolved view keeps the previously saved anchor rather than
            // clearing it.
            if (anchor != null) {
                savedScrollPosition = anchor
            }
        }
        // The anchor is captured before delegating to super.
        super.onPause(owner)
    }


}
