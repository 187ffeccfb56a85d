/*
 * Runs the AI PPT chat screen. createBinding looks up each required child view, and onCreate2 then
 * wires the chat RecyclerView (sticky-bottom layout manager, lazily built message adapter), the
 * input view, the params bar and the chip bar, and launches coroutines on the fragment's
 * lifecycleScope that collect the view model's state, events and loading flags. State that must
 * outlive a recreated view lives in the view model: its initialized flag picks between first-time
 * setup (show the params bar, or prepare a restored chat) and putting a previously shown params
 * bar back. createBinding must run before onCreate2 because every view access goes through the
 * lateinit viewBinding. onResume consumes a pending pair left in the shared PptState.
 */
package unnamed

import android.animation.AnimatorSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.base.subscribe.widget.StatusBar
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.business.aippt.adapter.AiPptStickyBottomLayoutManager
import com.solrodor.kmzs.business.aippt.view.PptChipBar
import com.solrodor.kmzs.business.aippt.view.PptParamsBar
import com.solrodor.kmzs.widget.CommInputView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AiPptChatFragment : BaseFragmentBinder() {
    /**
     * Assigned only by createBinding; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FragmentAipptBinding
    lateinit var paramsBar: PptParamsBar
    /**
     * Assigned in onCreate2; refreshParamsBar checks isInitialized before posting a scroll that
     * needs it.
     */
    lateinit var stickyLayoutManager: AiPptStickyBottomLayoutManager
    /**
     * Kept so a running show or hide animation can be cancelled before the next one starts on the
     * same button.
     */
    var toBottomAnimator: AnimatorSet? = null
    var lastScrollTime: Long = 0L
    var isFirstLayout: Boolean = true
    var isRestoring: Boolean = false
    val selectedItems = LinkedHashSet<Any?>()
    var confirmDialog: AipptConfirmDialogHost? = null
    /**
     * Lets onCreate2 start ChatSyncCollector only when no earlier collector is still active, so a
     * repeated onCreate2 doesn't add a second one.
     */
    var chatSyncJob: Job? = null
    var lastRequestTime: Long = 0L
    /**
     * Built on first access by ChatFragmentCallback(this, 0); onCreate2 reads it as an
     * AiPptMessageAdapter, so it must yield that type.
     */
    val messageAdapter: Lazy<Any?> = lazy(ChatFragmentCallback(this, 0))

    /** The message adapter under the name the list update (ChatListUpdateLambda) reads. */
    val adapter: Lazy<Any?> get() = messageAdapter

    /**
     * A restored chat asks for the list to stick to its end once its rows arrive
     * (StickyLayoutRunnable); the restore branch of onCreate2 sets it as [isRestoring].
     */
    var needFocus: Boolean
        get() = isRestoring
        set(value) {
            isRestoring = value
        }

    /** True until the first list update, which skips the auto-scroll (ChatListUpdateLambda). */
    var shouldAutoScroll: Boolean
        get() = isFirstLayout
        set(value) {
            isFirstLayout = value
        }

    /** taskId of the last row of the previous list update; 0 before the first one. */
    var startTime: Long
        get() = lastRequestTime
        set(value) {
            lastRequestTime = value
        }

    /** Shows or hides the "scroll to bottom" button with a scale animation. */
    fun animateToBottom(show: Boolean) {
        // Showing restarts the animation when the button is hidden or not at full scale. For
        // example, at scaleX 0.5 partway through a hide, the hide is cancelled and a scale-in
        // starts. Hiding runs only while the button is VISIBLE, so repeated hide calls don't
        // restart it.
        val toBottom: FrameLayout = viewBinding.toBottom
        if (show) {
            if (toBottom.visibility != View.VISIBLE || toBottom.scaleX != 1.0f) {
                toBottomAnimator?.cancel()
                toBottomAnimator = AnimUtils.scaleVisibility(toBottom, true)
            }
        } else if (toBottom.visibility == View.VISIBLE) {
            toBottomAnimator?.cancel()
            toBottomAnimator = AnimUtils.scaleVisibility(toBottom, false)
        }
    }

    /**
     * A blank content only shows a failure toast. Otherwise the dialog opens only while the nav
     * controller's current destination is this chat and the view model is not busy, and only if no
     * earlier dialog is still showing; any other call does nothing.
     */
    fun showConfirmDialog(content: String, pptId: Long, source: String? = null) {
        if (content.isBlank()) {
            ToastUtils.show(R.string.string_request_failed)
        } else if (isChatDestination() && !requireViewModel().isBusy()) {
            val current = confirmDialog
            if (current == null || !current.isShowing) {
                val context = getFragment().requireContext()
                val dialog = AipptConfirmDialogHost(context)
                dialog.outline = null
                dialog.pptId = pptId
                // The dialog is sized against the bottom area's current height, which is 0 if that
                // view hasn't been laid out yet.
                dialog.anchorHeight = viewBinding.bottomArea.height
                dialog.onConfirm = ConfirmDialogCallback(this, pptId, content, source)
                dialog.setOnDismissListener(DialogDismissListener(0, this, dialog))
                // Stored before show so the next call sees it as showing and does not stack a
                // second dialog.
                confirmDialog = dialog
                dialog.show()
            }
        }
    }

    /**
     * Inflates without attaching to the parent and looks up each required child in turn. The id
     * variable is updated before each lookup, so the first missing child names itself in the
     * exception. For example, if chat_list is absent, the message ends with the resource name that
     * getResourceName gives for R.id.chat_list (package:id/chat_list).
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_aippt, group, false)
        val rootLayout = view as ConstraintLayout
        // id of the child being looked up, reported when it is missing
        var id = R.id.bgMask
        val bgMask = ViewBindings.findChildViewById<View>(view, id)
        if (bgMask != null) {
            id = R.id.bottom_area
            val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            if (bottomArea != null) {
                id = R.id.chat_list
                val chatList = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (chatList != null) {
                    id = R.id.chip_bar
                    val chipBar = ViewBindings.findChildViewById<PptChipBar>(view, id)
                    if (chipBar != null) {
                        id = R.id.comm_input_view
                        val commInputView = ViewBindings.findChildViewById<CommInputView>(view, id)
                        if (commInputView != null) {
                            id = R.id.emptyBox
                            val emptyBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
                            if (emptyBox != null) {
                                id = R.id.iv_back
                                val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                                if (ivBack != null) {
                                    id = R.id.iv_new_chat
                                    val ivNewChat = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                                    if (ivNewChat != null) {
                                        id = R.id.statusBar
                                        val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                                        if (statusBar != null) {
                                            id = R.id.syncDataLoading
                                            val syncDataLoading =
                                                ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
                                            if (syncDataLoading != null) {
                                                id = R.id.title_bar
                                                // title_bar only has to exist; it is not kept in the
                                                // binding.
                                                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                                                    id = R.id.to_bottom
                                                    val toBottom = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                                    if (toBottom != null) {
                                                        id = R.id.tvLoading
                                                        val tvLoading =
                                                            ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                        if (tvLoading != null) {
                                                            id = R.id.tvReload
                                                            val tvReload =
                                                                ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                            if (tvReload != null) {
                                                                id = R.id.tv_title
                                                                val tvTitle =
                                                                    ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                                if (tvTitle != null) {
                                                                    // The root ConstraintLayout fills both the root slot
                                                                    // and the rootLayout slot, which onCreate2 uses for
                                                                    // window insets.
                                                                    val binding = FragmentAipptBinding(
                                                                        rootLayout, rootLayout, bgMask, bottomArea,
                                                                        chatList, chipBar, commInputView, emptyBox,
                                                                        ivBack, ivNewChat, statusBar, syncDataLoading,
                                                                        toBottom, tvLoading, tvReload, tvTitle
                                                                    )
                                                                    // Stored here so the rest of the class can read
                                                                    // views without a binding parameter.
                                                                    viewBinding = binding
                                                                    return binding
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        // The dialog is dismissed and dropped before super runs, so it does not outlive the
        // fragment.
        confirmDialog?.dismiss()
        confirmDialog = null
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        viewBinding.ivBack.setOnClickListener(SimpleClickListener(16, this))
        val ivNewChat: AppCompatImageView = viewBinding.ivNewChat
        ViewClickUtils.setOnSingleClick(ivNewChat, PptChatActionLambda(this, 11))
        val context = getFragment().requireContext()
        // The layout manager is created before the adapter is attached and before its layout-state
        // listener is set.
        stickyLayoutManager = AiPptStickyBottomLayoutManager(
            context,
            AiPptStickyBottomLayoutManager.defaultStretchViewTypes
        )
        val chatList: RecyclerView = viewBinding.chatList
        chatList.layoutManager = stickyLayoutManager
        viewBinding.chatList.adapter = messageAdapter.value as AiPptMessageAdapter
        viewBinding.chatList.addItemDecoration(PptStickyDecoration())
        // With the animator removed, rows change in place without change or move animations.
        viewBinding.chatList.itemAnimator = null
        stickyLayoutManager.onLayoutStateListener = PptChatActionLambda(this, 13)
        viewBinding.chatList.addOnScrollListener(PptChatScrollListener(this))
        val toBottom: FrameLayout = viewBinding.toBottom
        ViewClickUtils.setOnSingleClick(toBottom, PptChatActionLambda(this, 14))
        viewBinding.commInputView.bindFragment(getFragment(), "dialogue", PptChatActionLambda(this, 12))
        viewBinding.commInputView.viewBinding.edInput.hint = getFragment().getString(R.string.aippt_input_hint)
        viewBinding.commInputView.setShowPicListWithEmpty(false)
        paramsBar = PptParamsBar(getFragment().requireContext())
        // The flag is read and then set, so only the first onCreate2 for this view model takes the
        // first-init branch. A recreated fragment with the same view model takes the else branch.
        val firstInit = !requireViewModel().initialized
        requireViewModel().initialized = true
        if (firstInit) {
            if (requireViewModel().restoredChat == null) {
                refreshParamsBar(true)
            } else {
                // Marks the chat as being restored so the list is asked to stick to its end once
                // the restored rows arrive.
                isRestoring = true
                viewBinding.commInputView.viewBinding.edInput.clearFocus()
                val window = getFragment().activity?.window
                // Only the state bits are cleared by masking out SOFT_INPUT_MASK_STATE before
                // STATE_HIDDEN is set; the adjust bits of the current mode are kept.
                if (window != null) {
                    // keep the keyboard hidden while the previous chat is restored
                    window.setSoftInputMode(
                        (window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE.inv())
                            or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    )
                }
            }
        } else {
            // On re-entry, sticking to the bottom starts off. The params bar comes back only if it
            // was shown before, and with reportShow false, so ppt_show is not tracked again.
            stickyLayoutManager.stickyEnabled = false
            if (requireViewModel().paramsHolder.paramsBarShown) {
                refreshParamsBar(false)
            }
        }
        viewBinding.commInputView.setUseSmallItem(false)
        viewBinding.commInputView.mIsShowAddFileIcon = true
        viewBinding.commInputView.mChoiceFileEnable = true
        viewBinding.commInputView.setShowCostPointView(false)
        viewBinding.commInputView.onChoiceFileClick = ChatStaticActions.CHOICE_FILE
        viewBinding.commInputView.onBeforeSubmit = BeforeSubmitListener(0, this)
        paramsBar.onParamChanged = ChatParamCallbacks.PARAM_CHANGED
        paramsBar.onPageClick = ChatParamCallbacks.PAGE_CLICK
        paramsBar.onLanguageClick = ChatParamCallbacks.LANGUAGE_CLICK
        paramsBar.onStyleClick = ChatParamCallbacks.STYLE_CLICK
        paramsBar.onCloseClick = ChatFragmentCallback(this, 1)
        viewBinding.chipBar.onChipChanged = ChatParamCallbacks.CHIP_CHANGED
        viewBinding.chipBar.onSlidesClick = PptChatActionLambda(this, 8)
        val bgMask: View = viewBinding.bgMask
        ViewClickUtils.setOnSingleClick(bgMask, PptChatActionLambda(this, 9))
        val tvReload: AppCompatTextView = viewBinding.tvReload
        ViewClickUtils.setOnSingleClick(tvReload, PptChatActionLambda(this, 10))
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.rootLayout, WindowInsetsHandler(22, this))
        viewBinding.chipBar.updateParams(requireViewModel().pptCreateParams)
        // These collectors run on the fragment's lifecycleScope and are cancelled when the
        // fragment's lifecycle is destroyed, not when its view is.
        getFragment().lifecycleScope.launch(block = PptUiStateCollector(this, null))
        getFragment().lifecycleScope.launch(block = EventFlowCollector(this, null))
        getFragment().lifecycleScope.launch { ChatInitLambda(this@AiPptChatFragment).invoke() }
        getFragment().lifecycleScope.launch(block = AiModelLoader(this, null))
        getFragment().lifecycleScope.launch(block = LoadingStateCollector(this, null))
        val job = chatSyncJob
        // A null job or one that has finished or been cancelled both count as needing a new
        // collector.
        if (job == null || !job.isActive) {
            chatSyncJob = getFragment().lifecycleScope.launch(block = ChatSyncCollector(this, null))
        }
        // fill in the first available option for every parameter that is still empty
        val holder = requireViewModel().paramsHolder
        val inputParams = holder.createParams.inputParams
        // An empty option list falls back to "auto" for page count and language but to an empty
        // string for style. For example, pageNums "" with no page options becomes "auto", while a
        // value already set is kept.
        if (inputParams.pageNums.isBlank()) {
            inputParams.pageNums = holder.pageOptions.value.firstOrNull()?.value ?: "auto"
        }
        if (inputParams.language.isBlank()) {
            inputParams.language = holder.languageOptions.value.firstOrNull()?.value ?: "auto"
        }
        if (inputParams.style.isBlank()) {
            inputParams.style = holder.styleOptions.value.firstOrNull()?.value ?: ""
        }
    }

    /**
     * Places paramsBar as the input view's shortcut view and tags the create params with the
     * PPT_CREATE business code. It fills an empty style with the first style option, then binds
     * the page, language and style options to those params. paramsBarShown is recorded in the view
     * model so a recreated fragment puts the bar back. reportShow decides whether ppt_show is
     * tracked.
     */
    fun refreshParamsBar(reportShow: Boolean) {
        viewBinding.commInputView.setShortcutView(paramsBar, true)
        val params = requireViewModel().pptCreateParams
        params.businessCode = Shortcut.Type.PPT_CREATE.bussCode
        val holder = requireViewModel().paramsHolder
        val inputParams = holder.createParams.inputParams
        if (inputParams.style.isBlank()) {
            inputParams.style = holder.styleOptions.value.firstOrNull()?.value ?: ""
        }
        paramsBar.bindOptions(
            requireViewModel().paramsHolder.pageOptions.value,
            requireViewModel().paramsHolder.languageOptions.value,
            requireViewModel().paramsHolder.styleOptions.value,
            params
        )
        requireViewModel().paramsHolder.paramsBarShown = true
        if (reportShow) {
            Analytics.trackEvent("ppt_show")
        }
        if (this::stickyLayoutManager.isInitialized) {
            // Posted so the scroll to the end runs after the list lays out with the taller input
            // area.
            viewBinding.chatList.post(ScrollToEndRunnable(0, this))
        }
    }

    /** A submitted input asks for an outline; the list sticks to the bottom to follow it. */
    internal fun handleInputEvent(event: SubmitAction) {
        // Sticking is switched on before the request so the list follows the rows the new outline
        // adds.
        stickyLayoutManager.stickyEnabled = true
        requireViewModel().sendOutline(event.prompt, event.refers)
    }

    /**
     * Regenerates an outline reply: its question (the row it answers) is asked again with the
     * create params the reply was made with.
     */
    fun regenerateOutline(item: AiReply) {
        // The question is the ContentItem whose taskId equals the reply's parentId. The prompt is
        // its pageTitle unless blank, then the reply's createParams prompt, then "". Files come
        // from the question's selected pages, or else from the reply's attachments, or else an
        // empty list. For example, with no matching question and null createParams, it sends ""
        // with no files and null params.
        val viewModel = requireViewModel()
        val question = viewModel.uiState.currentItems()
            .firstOrNull { it is ContentItem && it.content.taskId == item.content.parentId } as? ContentItem
        val prompt = question?.content?.pageTitle?.ifBlank { null } ?: item.createParams?.prompt.orEmpty()
        val files = question?.let { HomeFileBean.askFilesToHomeFiles(it.content.selectedPages) }
            ?: item.createParams?.attachments.orEmpty()
        viewModel.sendOutline(prompt, files, item.createParams)
    }

    /** Regenerates the PPT of a task card: the task is run again. */
    fun regeneratePpt(item: PptTaskItem) = requireViewModel().retryTask(item)

    /**
     * The confirm dialog as the stream's confirm event asks for it: outline [outlineId] at
     * [pointCost] points. [batchConfirmId] and [settleType] name the server's confirm round; the
     * render this dialog starts takes neither.
     */
    fun showPromptDialog(outlineId: String, pointCost: Long, batchConfirmId: String? = null, settleType: Int = 0) =
        showConfirmDialog(outlineId, pointCost)

    /**
     * Throws NullPointerException when no view model is set, and ClassCastException when it is not
     * an AiPptViewModel.
     */
    fun requireViewModel(): AiPptViewModel {
        return viewModel!! as AiPptViewModel
    }

    fun isChatDestination(): Boolean {
        // With no current destination the id is null and the result is false.
        val currentId = getFragment().findNavController().currentDestination?.id
        return currentId != null && currentId == R.id.aiPptChatFragment
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The pending pair is shared state and is consumed once: both branches clear it and reset
        // dialogueType to "dialogue". While legacyChatActive is set it is simply dropped.
        val pending = PptState.pendingPair
        if (pending != null) {
            if (requireViewModel().legacyChatActive) {
                PptState.pendingPair = null
                PptState.dialogueType = "dialogue"
            } else {
                // dialogueType is read before the reset so the action still gets the source that
                // queued the pair.
                val source = PptState.dialogueType
                PptState.pendingPair = null
                PptState.dialogueType = "dialogue"
                val cost = requireViewModel().pointsConfig.pptCost.value as Long
                // fall back to 5 points when no positive cost is configured
                val points = cost.takeIf { it > 0L } ?: 5L
                // The pending pair, the source and 0 go to PendingOutlineAction, which runs
                // through requireLoginThen with the "ppt" tag and the point cost.
                ClawPptHelper.requireLoginThen(
                    getFragment(),
                    points,
                    "ppt",
                    PendingOutlineAction(this, pending, 0, source)
                )
            }
        }
    }

    companion object {
        /** The scroll-to-bottom button of [fragment]'s chat, shown or hidden (see [animateToBottom]). */
        fun animateToBottom(fragment: AiPptChatFragment, show: Boolean) = fragment.animateToBottom(show)
    }
}
