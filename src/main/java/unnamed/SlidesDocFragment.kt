/*
 * Runs the slides document page: it builds its view binding by hand, connects the page list, the
 * title-bar buttons, the failed view and the input view to the controller held by the view model,
 * and redraws on each state change. onCreate2 reads the ppt id from the fragment arguments or the
 * activity intent and dispatches Bootstrap and OpenDoc before any view is wired. It then starts
 * two collectors scoped to STARTED, one for state (renderDoc and refreshButtons) and one for
 * one-shot effects. The fields pptId, pendingPptId and isRendering are shared between the click
 * handlers and those collectors.
 */
package unnamed

import com.solrodor.kmzs.report.Key
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.base.subscribe.widget.StatusBar
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.doc.SlidesAiActionBar
import com.solrodor.kmzs.business.slides.ui.doc.SlidesCiteBar
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * onCreate2 reads the lateinit viewBinding, so createBinding must have run first; reading it
 * before that throws.
 */
class SlidesDocFragment : BaseBindingFragment() {
    /**
     * Casts the base viewModel on each read, so it throws ClassCastException if the base holds any
     * other view model type.
     */
    internal val docViewModel: SlidesDocViewModel
        get() = viewModel as SlidesDocViewModel

    /**
     * Set in onCreate2; badge is built on top of it and listens to the page list's scrolling.
     */
    internal lateinit var adapter: PageListAdapter2
    private lateinit var badge: ChatAdapterDispatcher
    lateinit var viewBinding: SlidesFragmentDocBinding

    /**
     * Stays empty when neither the arguments nor the intent carry an id; the id chains then fall
     * through to the state's pendingCardId.
     */
    internal var pptId: String = ""

    /**
     * Holds the card id when a CLICK finds no pptId on the card's doc; a SessionError effect
     * clears it.
     */
    internal var pendingPptId: String? = null
    /**
     * Mirrors the last RenderingStateChanged effect; it picks EnqueueGenerateEvent over
     * GenerateEvent, disables share and is handed back by the before-submit hook.
     */
    internal var isRendering = false

    /**
     * Released only through dismissDialog, which onDestroy2 calls.
     */
    internal var loadingDialog: LoadingDialogHolder? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Inflates without attaching; each lookup below stores its id first so that a miss can
        // name the missing view.
        val root = inflater.inflate(R.layout.slides_fragment_doc, container, false)
        var id = R.id.aiActionBar
        // Any lookup that finds nothing leaves the block through return@run and falls to the
        // throw; only when every view is found does the function return.
        run {
            val aiActionBar = ViewBindings.findChildViewById<SlidesAiActionBar>(root, id) ?: return@run
            id = R.id.btnRetry
            val btnRetry = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run
            id = R.id.citeBar
            val citeBar = ViewBindings.findChildViewById<SlidesCiteBar>(root, id) ?: return@run
            id = R.id.docInput
            val docInput = ViewBindings.findChildViewById<SlidesDocInputView>(root, id) ?: return@run
            id = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(root, id) ?: return@run
            id = R.id.ivDownload
            val ivDownload = ViewBindings.findChildViewById<AppCompatImageView>(root, id) ?: return@run
            id = R.id.ivFailedIcon
            val ivFailedIcon = ViewBindings.findChildViewById<AppCompatImageView>(root, id) ?: return@run
            id = R.id.ivShare
            val ivShare = ViewBindings.findChildViewById<AppCompatImageView>(root, id) ?: return@run
            id = R.id.layoutFailed
            val layoutFailed = ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@run
            id = R.id.pageList
            val pageList = ViewBindings.findChildViewById<RecyclerView>(root, id) ?: return@run
            // The root itself must be a ConstraintLayout, or this cast throws; the same view fills
            // both root slots of the binding.
            val slidesDocRoot = root as ConstraintLayout
            id = R.id.statusBar
            val statusBar = ViewBindings.findChildViewById<StatusBar>(root, id) ?: return@run
            id = R.id.titleBar
            val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@run
            id = R.id.tvFailedMessage
            val tvFailedMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run
            id = R.id.tvTitle
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, id) ?: return@run
            // also keeps the binding in viewBinding, which the rest of the fragment reads.
            return SlidesFragmentDocBinding(
                slidesDocRoot, aiActionBar, btnRetry, citeBar, docInput, ivBack,
                ivDownload, ivFailedIcon, ivShare, layoutFailed, pageList, slidesDocRoot,
                statusBar, titleBar, tvFailedMessage, tvTitle
            ).also {
                viewBinding = it
            }
        }
        // Reached only after a failed lookup, when id still holds that view's id, so the message
        // names it.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * The dialog is dismissed first so it does not outlive the page.
     */
    override fun onDestroy2(owner: LifecycleOwner) {
        dismissDialog()
        // During a configuration change such as a rotation the page is recreated at once, so it is
        // not reported as hidden.
        val isChangingConfig = fragment.activity?.isChangingConfigurations == true
        if (!isChangingConfig) {
            docViewModel.controller.dispatch(PageVisibilityEvent(displayedInCurrentPage = false))
        }
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // Pairs with the hidden event in onDestroy2.
        docViewModel.controller.dispatch(PageVisibilityEvent(displayedInCurrentPage = true))

        // 从 Bundle 或 Intent 获取参数
        pptId = fragment.arguments?.getString(EXTRA_PPT_ID)
            ?: fragment.requireActivity().intent.getStringExtra(EXTRA_PPT_ID)
                    ?: ""

        // 传参 sessionId 首进直接设置
        val intentSessionId = fragment.requireActivity().intent.getStringExtra("sessionId").orEmpty()
        // Bootstraps only when the intent carries a sessionId and the controller has none yet, so
        // an existing session is never replaced.
        if (intentSessionId.isNotBlank() && docViewModel.controller.state.value.sessionId.isBlank()) {
            docViewModel.controller.dispatch(Bootstrap(intentSessionId))
        }

        // 通过 controller 设置当前 PPT ID
        if (pptId.isNotBlank()) {
            // A document is opened only when some id was found.
            docViewModel.controller.dispatch(OpenDoc(pptId, "other"))
        }

        // Routes each card action to a controller event, some with an analytics event.
        adapter = PageListAdapter2(
            onActionClicked = onAction@{ card, action ->
                when (action) {
                    // The card's messageId is sent as the retry's pptId.
                    CardAction.REGENERATE -> docViewModel.controller.dispatch(
                        RetryEvent(
                            pptId = card.messageId,
                            origin = ChatSheetType.DOC_PAGE
                        )
                    )
                    CardAction.OPEN_CHAT -> {
                        // With no activity the lambda returns early, so neither the chat opens nor
                        // the event is tracked.
                        ChatSheetDialog.hostOpenChat(fragment.activity ?: return@onAction, card.messageId)
                        Analytics.trackEvent(
                            "pptpro_cardbutton0_click",
                            mapOf(Key.KEY_ENTRY to "detailpage"),
                            d3Enabled = false
                        )
                    }
                    CardAction.OPEN_CARD -> {
                        // Uses the doc's outlineId, else the cardId; when both are blank nothing
                        // is dispatched or tracked.
                        val outline = card.doc.outlineId.ifBlank { card.cardId }
                        if (outline.isNotBlank()) {
                            docViewModel.controller.dispatch(
                                OpenCardEvent(
                                    outlineId = outline,
                                    origin = ChatSheetType.DOC_PAGE,
                                    trigger = "open_chat"
                                )
                            )
                            Analytics.trackEvent(
                                "pptpro_cardbutton1_click",
                                mapOf(Key.KEY_ENTRY to "detailpage"),
                                d3Enabled = false
                            )
                        }
                    }
                    CardAction.REFRESH -> {
                        docViewModel.controller.dispatch(RefreshOutlineEvent)
                        Analytics.trackEvent(
                            "pptpro_cardbutton2_click",
                            mapOf(Key.KEY_ENTRY to "detailpage"),
                            d3Enabled = false
                        )
                    }
                    CardAction.NEW_ROUND -> {
                        // NewRoundEvent is dispatched only from the confirm callback.
                        ClawPptHelper.confirmNewRound(entrance = "detailpage") {
                            docViewModel.controller.dispatch(NewRoundEvent)
                        }
                    }
                    CardAction.CLICK -> {
                        // A card without a pptId is remembered in pendingPptId and only the
                        // generate button event is sent; otherwise a UserInput is built with the
                        // cardId as both talk and outline id and a fresh random messageId.
                        val resolvedPptId = card.doc?.pptId.orEmpty()
                        if (resolvedPptId.isBlank()) {
                            pendingPptId = card.cardId
                            docViewModel.controller.dispatch(GenerateButtonClickedEvent)
                        } else {
                            val input = UserInput(
                                talkId = card.cardId,
                                options = UserOptions(
                                    content = "",
                                    templateId = resolvedPptId,
                                    outlineId = card.cardId
                                ),
                                messageId = UUID.randomUUID().toString()
                            )
                            // While rendering, the input is queued instead of started.
                            docViewModel.controller.dispatch(
                                if (isRendering) EnqueueGenerateEvent(input)
                                else GenerateEvent(input)
                            )
                        }
                    }
                }
            }
        )
        // badge wraps the adapter; its callback is added as a scroll listener below.
        badge = ChatAdapterDispatcher(adapter)

        with(viewBinding.footer) {
            layoutManager = LinearLayoutManager(fragment.requireContext())
            adapter = this@SlidesDocFragment.adapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addOnScrollListener(badge.callback)
        }

        // 事件监听
        viewBinding.image.setOnClickListener {
            // Goes through the back dispatcher so any registered back callbacks run, then tracks
            // with the session id and pptId.
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            Analytics.trackEventWithDefaults(
                "slidesProDetail_BackIcon_Click", mapOf(
                    Key.KEY_ENTRY to "detailpage",
                    EVENT_PARAM_OUTLINE_ID to (docViewModel.controller.state.value.sessionId),
                    EVENT_PARAM_PPT_ID to pptId,
                )
            )
        }

        viewBinding.ivDownload.setOnClickListener {
            // Without an activity the click does nothing, not even tracking; currentSourceId is
            // passed as a lambda so it is read when the export runs.
            ExportHelper.triggerExport(
                activity = fragment.activity ?: return@setOnClickListener,
                stateFlow = docViewModel.controller.state,
                currentSourceId = { currentSourceId() },
            )
            Analytics.trackEvent("SlideProSuccess_Click", mapOf(Key.KEY_ENTRY to "detailpage"))
        }

        viewBinding.ivShare.setOnClickListener {
            ShareDialog().also {
                it.onSuccess = {
                    Analytics.trackEventWithDefaults(
                        "slidesProSuccess_Share_Click",
                        mapOf(Key.KEY_ENTRY to "detailpage")
                    )
                }
                it.entrance = "detailpage"
            }.show(fragment.requireActivity())
        }

        viewBinding.content.onOpenChat = setOnOpenChat@{
            // Prefers the controller's currentPptId and falls back to the argument pptId.
            val id = docViewModel.controller.state.value.currentPptId.ifBlank { pptId }
            ChatSheetDialog.hostOpenChat(fragment.activity ?: return@setOnOpenChat, id)
            Analytics.trackEvent(
                "pptpro_cardbutton0_click",
                mapOf(Key.KEY_ENTRY to "detailpage"),
                d3Enabled = false
            )
        }

        // The content view's retry goes through onRetryClicked, which may refuse when busy or
        // offline; the event is tracked anyway.
        viewBinding.content.onRetry = {
            onRetryClicked()
            Analytics.trackEvent(
                "pptpro_cardbutton2_click",
                mapOf(Key.KEY_ENTRY to "detailpage"),
                d3Enabled = false
            )
        }

        viewBinding.title.setOnClickListener {
            // The hint is read at click time, so it reflects the latest state.
            val hint = docViewModel.controller.state.value.titleHint
            GuideDialog(hint).show(fragment.parentFragmentManager)
        }

        // Removing the panel clears the input's reference, hides the panel and starts a new round.
        viewBinding.panel.onRemove = {
            viewBinding.frame.clearReference()
            viewBinding.panel.isVisible = false
            docViewModel.controller.dispatch(NewRoundEvent)
        }

        // The input view gets the fragment and the root layout as its container before its
        // callbacks are set.
        viewBinding.frame.run {
            this.fragment = this@SlidesDocFragment.fragment
            this.container = viewBinding.slidesDocRoot

            // Busy changes from the input view switch its own input mode.
            onBusy = { update(inputMode = it) }
            // Before a send: tracks the query, with the same id under both the outline and ppt
            // keys, sets the template config and the los, then hands isRendering back to the input
            // view.
            setOnBeforeSubmit { text, isProgress ->
                val outlineId = docViewModel.controller.state.value.currentPptId.ifBlank { pptId }
                Analytics.trackEventWithDefaults(
                    "PPTPro_Result_Send",
                    buildMap {
                        put(Key.KEY_ENTRY, "detailpage_gen")
                        put(EVENT_PARAM_QUERY_TYPE, if (isProgress) "progress" else "init")
                        put(EVENT_PARAM_OUTLINE_ID, outlineId)
                        put(EVENT_PARAM_QUERY, text)
                        put(EVENT_PARAM_PPT_ID, outlineId)
                    }
                )
                docViewModel.setTemplateConfig()
                docViewModel.setLos(outlineId, "detailpage_gen")
                isRendering
            }
            // Whatever event the input view builds goes straight to the controller.
            setOnSubmit { event -> docViewModel.controller.dispatch(event) }
        }

        // 使用系统窗口插入来处理底栏避让
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.slidesDocRoot) { view, insets ->
            updateBottomPadding(view, insets)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // 请求分发初始 insets
        ViewCompat.requestApplyInsets(viewBinding.slidesDocRoot)

        // 监听状态变化
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return. Each state is shown
            // (renderDoc); refreshButtons reads the current value itself.
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted state is drawn, then the buttons are refreshed from the
                // controller's current value.
                docViewModel.controller.state
                    .collect { renderDoc(it); refreshButtons() }
            }
        }

        // 监听事件
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // launchIn(this) ties the effect collection to the repeatOnLifecycle scope, so it
                // is cancelled below STARTED and restarted on return.
                docViewModel.effectFlow.onEach {
                    when (it) {
                        is SessionError -> {
                            // Only errors with a non-blank code are tracked, but pendingPptId is
                            // cleared for every SessionError.
                            if (!it.code.isNullOrBlank()) {
                                Analytics.trackEventWithDefaults(
                                    "PPTPro_Error", mapOf(
                                        EVENT_PARAM_ERROR_CODE to it.code,
                                        EVENT_PARAM_ERROR_TYPE to (it.type.orEmpty())
                                    )
                                )
                            }
                            pendingPptId = null
                        }
                        is SessionCrossed -> {
                            // The current session id is read from the state before the helper
                            // navigates to the target session.
                            val currentId =
                                docViewModel.controller.state.value.sessionId
                            val targetId = it.sessionId
                            fragment.activity?.let { activity ->
                                DocNavigationHelper.navigateToSession(
                                    activity = activity,
                                    currentSessionId = currentId,
                                    targetSessionId = targetId,
                                )
                            }
                        }
                        is ViewPageNavigate -> {
                            fragment.activity?.let { activity ->
                                docViewModel.hasNavigatedToFinished = true
                                DocNavigationHelper.navigateToDocPage(
                                    activity = activity,
                                    sessionId = it.sessionId,
                                    pageUrl = it.pageUrl,
                                    from = it.from,
                                )
                            }
                        }
                        is EnterEditMode -> {
                        }
                        is RenderingStateChanged -> {
                            // Kept for the generate choice, the share button and the before-submit
                            // hook.
                            isRendering = it.rendering
                        }
                    }
                }.launchIn(this)
            }
        }
    }

    /**
     * 查找当前 ID 对应的卡片
     */
    internal fun findCurrentCard(): DocCard? {
        // Finds the first DocCard in message order whose cardId or doc pptId equals the source id;
        // null when none match.
        val targetId = currentSourceId()
        return docViewModel.controller.state.value.messages
            .filterIsInstance<DocCard>()
            .firstOrNull { it.cardId == targetId || it.doc.pptId == targetId }
    }

    /**
     * 获取当前操作的 session/ppt ID
     * 优先级：messageState.currentPptId > 参数 pptId > pendingCardId
     */
    internal fun currentSourceId(): String {
        // Example: currentPptId "" and pptId "p1" give "p1"; when both are blank the state's
        // pendingCardId is used.
        val state = docViewModel.controller.state.value
        return state.currentPptId
            .ifBlank { pptId }
            .ifBlank { state.pendingCardId }
    }

    /** Handles the actions of the doc card whose pages the list shows; set with the page list's adapter. */
    internal var onCardAction: ((DocCard, CardAction) -> Unit)? = null

    /**
     * The page list's adapter: a page click cites the page (PageActionLambda 0); [onActionClicked]
     * takes the actions of the doc card itself (the failed view's retry asks it to regenerate).
     */
    internal fun PageListAdapter2(onActionClicked: (DocCard, CardAction) -> Unit): PageListAdapter2 {
        // Stores the callback so the failed view's retry button reaches it too.
        onCardAction = onActionClicked
        viewBinding.btnRetry.setOnClickListener {
            // With no current card the retry button does nothing.
            findCurrentCard()?.let { card -> onCardAction?.invoke(card, CardAction.REGENERATE) }
        }
        // Needs the package-qualified name: inside the fragment the bare name resolves to this
        // function.
        return unnamed.PageListAdapter2(PageActionLambda(this, 0))
    }

    /** The share of the document on screen (its link is copied). */
    internal fun ShareDialog(): SlidesDocShare = SlidesDocShare(this)

    /** Keeps the page clear of the keyboard and the navigation bar by padding its bottom. */
    internal fun updateBottomPadding(view: View, insets: WindowInsetsCompat) {
        // Takes the larger of the keyboard and navigation bar heights: keyboard 800 and bar 48
        // give 800; with the keyboard hidden (0) it gives 48.
        val bottom = maxOf(
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom,
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        )
        // Padding is set only on change, so repeated inserts of equal size do not trigger new
        // layout.
        if (view.paddingBottom != bottom) {
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
        }
    }

    // ========== LoadingDialog 管理 ==========

    internal fun dismissDialog() {
        // Any exception from dismiss is swallowed; the field is cleared whether or not the dialog
        // was showing.
        loadingDialog?.let { dialog ->
            if (dialog.isShowing) {
                runCatching { dialog.dismiss() }
            }
        }
        loadingDialog = null
    }

    /**
     * 更新导出/分享按钮
     * @param state 消息状态
     * @param activeCard 从列表计算出的当前卡片
     * @param stalled 当前卡片是否不可导出
     */
    internal fun updateActionButtons(state: SlidesChatState, activeCard: DocCard?, stalled: Boolean) {
        // Export needs a card whose doc has content and that is not stalled; a null card or doc
        // gives false.
        val canExport = !stalled && activeCard?.doc?.hasContent() == true
        // The card's own pptId wins; otherwise the state's currentPptId, then the argument pptId.
        val docPptId = activeCard?.doc?.pptId?.takeIf { it.isNotBlank() }
            ?: state.currentPptId.ifBlank { pptId }
        val isGenerating = state.isBusy
        val cardOutlineId = activeCard?.doc?.sourcePptId.orEmpty()
        val stateOutlineId = state.reviseSourcePptId
        // Revising means busy with a revise source set, where the doc's pptId matches that source
        // or the round's doc pptId, or the card's source pptId matches it. Example: busy, source
        // "a", docPptId "a" gives true.
        val isRevising = isGenerating && stateOutlineId.isNotBlank() &&
                (docPptId.isNotBlank() && docPptId == stateOutlineId ||
                        docPptId.isNotBlank() && state.roundDocPptId.isNotBlank() && docPptId == state.roundDocPptId ||
                        cardOutlineId.isNotBlank() && cardOutlineId == stateOutlineId)

        viewBinding.ivDownload.apply {
            // Hidden when nothing can be exported; shown but dimmed to 0.4 while disabled.
            visibility = if (canExport) View.VISIBLE else View.GONE
            isEnabled = canExport && !isRevising
            alpha = if (isEnabled) 1f else 0.4f
        }
        viewBinding.ivShare.apply {
            visibility = if (canExport) View.VISIBLE else View.GONE
            // Share is also disabled while rendering, unlike download.
            isEnabled = canExport && !isRevising && !isRendering
            alpha = if (isEnabled) 1f else 0.4f
        }
    }

    /**
     * 刷新导出/分享按钮状态
     */
    internal fun refreshButtons() {
        // State can arrive before the view exists or after it is gone; the buttons are left alone
        // then.
        if (fragment.view == null) return
        val state = docViewModel.controller.state.value
        val card = findCardToShow(state)
        // A card that should show a reply counts as stalled.
        val isReplyCard = card?.let { StringResolver.shouldShowReply(it, state) } == true
        // A failed card that is not a reply hides both buttons and skips updateActionButtons.
        if (card?.doc?.status?.isFailed() == true && !isReplyCard) {
            viewBinding.ivDownload.visibility = View.GONE
            viewBinding.ivShare.visibility = View.GONE
            return
        }
        val stalled = isReplyCard ||
                StringResolver.isCardStalled(card, state.firstGenerate, state.hasRoundResults())
        updateActionButtons(state, card, stalled)
    }

    /**
     * Retry 按钮点击处理
     *
     * 优先重试失败卡片对应的用户输入；
     * 若无，则查找当前卡片的用户输入；若都无，则走 pending 或发送 RetryEvent
     */
    internal fun onRetryClicked() {
        val state = docViewModel.controller.state.value
        // While the controller is busy a busy notice is shown instead of a retry.
        if (state.isBusy) {
            ClawPptHelper.showSlidesBusy("retry")
            return
        }
        // Stops silently here when the network check fails.
        if (!ClawPptHelper.checkNetwork()) return
        val currentCard = findCurrentCard()
        // The card's pptId wins; a blank or missing one falls back to currentSourceId.
        val sourceId = currentCard?.doc?.pptId
            ?.takeIf { it.isNotBlank() }
            ?: currentSourceId()
        val cardId = currentCard?.cardId.orEmpty()
        val messages = state.messages

        // 先找到当前失败卡片，从其前面查找 UserInput
        val failedCard = StringResolver.findFailedCard(cardId, sourceId, messages)
        // Example: messages [U1, C1, U2, C2 failed] give failedIndex 3, take(3) keeps [U1, C1,
        // U2], and U2 is chosen.
        val userMsg = if (failedCard != null) {
            // 找到失败卡片在 messages 中的位置，从其前面查找
            val failedIndex = messages.indexOfFirst { it.cardId() == failedCard.cardId }
            if (failedIndex >= 0) {
                messages.take(failedIndex).filterIsInstance<UserInput>().lastOrNull()
            } else {
                // 找不到位置，回退到找最后一个 UserInput
                messages.filterIsInstance<UserInput>().lastOrNull()
            }
        } else {
            // 没有失败卡片，查找当前卡片的用户输入
            StringResolver.findUserMessageByName(sourceId, messages)
        }

        // A found input with blank content is skipped, and the pending search below runs.
        if (userMsg != null && userMsg.content.isNotBlank()) {
            val opts = userMsg.options
            docViewModel.controller.dispatch(
                ReviseDocEvent(
                    pptId = sourceId,
                    content = userMsg.content,
                    pageIds = opts.pageIds,
                    templateId = opts.templateId,
                    trigger = "retry",
                )
            )
            return
        }

        // 找不到当前卡片对应的用户输入，查找任意等待重试的 pending 用户输入
        val pendingUserMsg = StringResolver.findPendingUserMessage(messages)
        // A recoverable state retries the pending input by its messageId; otherwise the card is
        // reopened with that input's stored outline, template and style.
        if (pendingUserMsg != null) {
            if (state.isRecoverable()) {
                docViewModel.controller.dispatch(RetryEvent(pptId = pendingUserMsg.messageId, origin = ChatSheetType.DOC_PAGE))
            } else {
                val opts = pendingUserMsg.options
                docViewModel.controller.dispatch(
                    OpenCardEvent(
                        outlineId = opts.outlineId,
                        templateId = opts.templateId,
                        templateStyle = opts.templateStyle,
                        origin = ChatSheetType.DOC_PAGE,
                        trigger = "retry",
                    )
                )
            }
            return
        }

        // This is the last resort. pptId (the message id) is empty when no current card was found.
        docViewModel.controller.dispatch(RetryEvent(
            pptId = currentCard?.messageId.orEmpty(),
            origin = ChatSheetType.DOC_PAGE,
        ))
    }

    /**
     * 确定应该显示哪张卡片
     * 优先级：currentPptId → 参数 pptId → pendingCardId → 失败卡片(reverseIterate) → 如果firstGenerate才取最后一个
     */
    internal fun findCardToShow(state: SlidesChatState): DocCard? {
        // Same id chain as currentSourceId, but read from the given state instead of the
        // controller's current one.
        val cards = state.messages.filterIsInstance<DocCard>()
        val targetId = state.currentPptId.ifBlank { pptId }.ifBlank { state.pendingCardId }

        // 1. 尝试精确匹配
        cards.firstOrNull { it.cardId == targetId || it.doc.pptId == targetId }?.let { return it }

        // 2. 取最后一张失败卡片
        val failedCard = cards.findLast { it.doc.status.isFailed() }
        // A failed card is the last one in list order; without one, the last card is shown only on
        // a first generate or with a pending card id.
        if (failedCard != null) return failedCard

        // 3. 没有失败卡片时，如果有 pendingCardId 或 firstGenerate，取最后一张卡片
        if (cards.isNotEmpty() &&
            (state.firstGenerate || !state.pendingCardId.isNullOrBlank())
        ) return cards.last()

        // 4. 其他情况返回 null
        return null
    }

    /**
     * Holds the intent key for the ppt id and the show-event report.
     */
    companion object {
        private const val EXTRA_PPT_ID = "pptId"

        /**
         * 上报 pptpro_show 事件，附带卡片生成状态、入口与来源
         */
        internal fun trackShowEvent(state: SlidesChatState, card: DocCard?, entry: String, from: String?) {
            // Stays "generating" when there is no card, the card should show a reply, or it is
            // neither failed nor done.
            var status = "generating"
            if (card != null && !StringResolver.shouldShowReply(card, state)) {
                if (card.doc.status.isFailed()) {
                    status = "fail"
                } else if (!card.isGenerating()) {
                    status = "done"
                }
            }
            // LinkedHashMap keeps the parameters in insertion order.
            val params = LinkedHashMap<String, String>()
            // status always holds one of three non-empty values, so ppt_status is in each event;
            // entry and from are added only when non-blank.
            if (status.isNotBlank()) {
                params["ppt_status"] = status
            }
            if (entry.isNotBlank()) {
                params["entry"] = entry
            }
            if (from != null && from.isNotBlank()) {
                params["from"] = from
            }
            // Sent once per call, with only the parameters gathered above.
            Analytics.trackEvent("pptpro_show", params)
        }
    }
}
