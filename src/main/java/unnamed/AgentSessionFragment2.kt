/*
 * Drives the chat screen for one agent session: it inflates and binds the layout, wires the input
 * bar, shortcuts, file picking and history dialog, and hands sending, loading and session state to
 * the view model's holder. The host fragment's lifecycle calls it in order: createBinding stores
 * the binding that every later getBinding call reads, onCreate registers the result launchers, and
 * onCreate2 registers for EventBus and sets up listeners, with onDestroy2 unregistering. Picked
 * photos or PDFs flow from the launchers through addSelectedFiles into the file adapter and the
 * holder. EventBus messages scroll to, load or delete chat entries, and hide the keyboard on
 * outside touches.
 */
package unnamed

import android.animation.Animator
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.SessionConfig
import com.solrodor.kmzs.business.agent.AgentLinearLayoutManager
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.log.LogHelper
import com.talmevan.kitcommon.widget.NavigationBar
import com.talmevan.kitcommon.widget.StatusBar

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description: 智能体会话页面
 */
class AgentSessionFragment2 : BaseFragmentBinder() {

    /**
     * Built on first use, inside onCreate2, once a context exists; the same adapter instance keeps
     * its click handlers for the page's lifetime.
     */
    private val shortcutAdapter by lazy { ShortcutAdapter() }
    /**
     * Kept so a new choice menu can dismiss the old one first, and so the outside-touch event can
     * leave the keyboard up while the menu is showing.
     */
    var popup: ImageChoicePopup? = null
    /**
     * Chat adapter read for the welcome state, the scroll-to-bottom button and removal notices;
     * while it is null the welcome box stays hidden.
     */
    var sessionHistory: ChatItemAdapter? = null

    /** The view model the host fragment hands this binder (AgentSessionFragment.createViewModel: an AgentViewModel). */
    val agentViewModel: AgentViewModel? get() = viewModel as AgentViewModel?

    /** The tag this page logs under. */
    fun fragmentName(): String = logTag()

    var layoutManager: AgentLinearLayoutManager? = null

    /**
     * The JVM name keeps this property's getter from clashing with the explicit getFileSelection
     * function, which has the same JVM signature.
     */
    @get:JvmName("fileSelectionLazy")
    private val fileSelection: HomeFileAdapter by lazy {
        // Built lazily because it needs the fragment's context, which requireContext only gives
        // while the fragment is attached.
        createFileSelection()
    }

    /**
     * 创建绑定
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AgentSessionBinding {
        // Inflated without attaching to the container, so the host attaches the returned root
        // itself.
        val view = inflater.inflate(R.layout.fragment_agent_session, container, false)

        // Same failure as a generated view binding when a required child is missing
        fun missingView(viewId: Int): Nothing {
            // Uses the resource entry name, so the message names the layout id, not just a number.
            val resourceName = view.resources.getResourceName(viewId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        val bottomArea = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.bottomArea)
            ?: missingView(R.id.bottomArea)
        val chatList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.chatList)
            ?: missingView(R.id.chatList)
        val chatloading = ViewBindings.findChildViewById<ProgressBar>(view, R.id.chatloading)
            ?: missingView(R.id.chatloading)
        val root = view as ConstraintLayout
        val edInput = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.ed_input)
            ?: missingView(R.id.ed_input)
        val inputArea = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.inputArea)
            ?: missingView(R.id.inputArea)
        val ivAgentIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.ivAgentIcon)
            ?: missingView(R.id.ivAgentIcon)
        val ivAgentName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.ivAgentName)
            ?: missingView(R.id.ivAgentName)
        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivBack)
            ?: missingView(R.id.ivBack)
        val ivChoiceFile = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivChoiceFile)
            ?: missingView(R.id.ivChoiceFile)
        val ivCreateChat = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivCreateChat)
            ?: missingView(R.id.ivCreateChat)
        val ivHistory = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivHistory)
            ?: missingView(R.id.ivHistory)
        val ivInputOperate = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_input_operate)
            ?: missingView(R.id.iv_input_operate)
        // Looked up only to fail early if the layout lacks it; the view is not kept in the
        // binding.
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_to_bottom)
            ?: missingView(R.id.iv_to_bottom)
        val ivVoiceInput = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivVoiceInput)
            ?: missingView(R.id.ivVoiceInput)
        ViewBindings.findChildViewById<View>(view, R.id.line_content_bottom)
            ?: missingView(R.id.line_content_bottom)
        ViewBindings.findChildViewById<NavigationBar>(view, R.id.navigationBar)
            ?: missingView(R.id.navigationBar)
        val selectFiles = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, R.id.selectFiles)
            ?: missingView(R.id.selectFiles)
        val selectFilesArea = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.selectFilesArea)
            ?: missingView(R.id.selectFilesArea)
        val shortcuts = ViewBindings.findChildViewById<NestedHorRecyclerView>(view, R.id.shortcuts)
            ?: missingView(R.id.shortcuts)
        ViewBindings.findChildViewById<StatusBar>(view, R.id.statusBar)
            ?: missingView(R.id.statusBar)
        val toBottom = ViewBindings.findChildViewById<FrameLayout>(view, R.id.to_bottom)
            ?: missingView(R.id.to_bottom)
        val topLoading = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.top_loading)
            ?: missingView(R.id.top_loading)
        val tvLoading = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvLoading)
            ?: missingView(R.id.tvLoading)
        val welcomeBox = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.welcomeBox)
            ?: missingView(R.id.welcomeBox)
        val welcomeHint = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.welcomeHint)
            ?: missingView(R.id.welcomeHint)
        val welcomeIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.welcomeIcon)
            ?: missingView(R.id.welcomeIcon)

        // The root ConstraintLayout is passed twice, once as the binding root and once in its own
        // field slot. Storing the binding here is what makes getBinding usable, and calling
        // getBinding before this point throws, since the field is lateinit.
        return AgentSessionBinding(
            root, bottomArea, chatList, chatloading, root, edInput, inputArea, ivAgentIcon,
            ivAgentName, ivBack, ivChoiceFile, ivCreateChat, ivHistory, ivInputOperate,
            ivVoiceInput, selectFiles, selectFilesArea, shortcuts, toBottom, topLoading,
            tvLoading, welcomeBox, welcomeHint, welcomeIcon
        ).apply { viewBinding = this }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Launchers are registered in onCreate because the Activity Result API requires
        // registration before the fragment is started. This one only logs the result.
        this.activityLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                LogHelper.i(
                    "Agent-SessionFragment2",
                    "activityLauncher ---> result:${result}"
                )
            }
        // Opens a single document. Its result reaches addSelectedFiles with media type 0, so it is
        // treated as a PDF and counts against the 5-file limit.
        this.documentLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.OpenDocument()
        ) { uri: Uri? ->
            LogHelper.i(
                "Agent-SessionFragment2", "activityLauncher ---> result:${uri}"
            )
            uri?.let {
                // A cancelled pick gives a null uri, so nothing is added.
                addSelectedFiles(this, listOf(it), 0)
            }
        }
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        super.onDestroy2(owner)
        // The guard skips unregistering when registration never happened, and pairs with the
        // registration guard in onCreate2.
        if (EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().unregister(this)
        }
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // The check avoids EventBus rejecting a second registration of the same subscriber if this
        // runs again.
        if (!EventBusHolder.getDefault().isRegistered(this)) {
            EventBusHolder.getDefault().register(this)
        }
        val model = this.agentViewModel as AgentViewModel?
        if (model != null) {
            // The session count is loaded in the view model's scope, so it is not tied to this
            // view's lifecycle.
            model.viewModelScope.launch { model.countChatSessions() }
        }
        // The listener on the bottom area reacts to IME insets, moving the input bar with the
        // keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().bottomArea, ImeInsetsListener(this))
        with(getBinding()) {
            edInput.requestFocus()
            // The watcher is created with 1 and this page; it runs on every edit of the input
            // field.
            edInput.addTextChangedListener(MultiTextWatcher(1, this@AgentSessionFragment2))
            fragment.lifecycleScope.launch {
                // Both steps run in one coroutine in the fragment's lifecycle scope, so they stop
                // when the fragment is destroyed.
                ChatSessionInit(this@AgentSessionFragment2)()
                // The list's events are handled once the list is set up (the first load's own
                // refresh is done by the set-up).
                AgentSessionEventCollector(this@AgentSessionFragment2)(this)
            }
            (agentViewModel as AgentViewModel?)?.agentDetail?.let { agent ->
                name.text = agent.name
                // The agent's description doubles as the welcome hint and is hidden below when
                // blank.
                welcomeHint.text = agent.desc
                // The icon loads as a bitmap into a custom target; the placeholder shows while
                // loading and also on failure.
                Glide.with(fragment).asBitmap().load(agent.icon)
                    .placeholder(R.drawable.icon_img_placeholder)
                    .error(R.drawable.icon_img_placeholder)
                    .into(WelcomeIconTarget(this@AgentSessionFragment2))
                welcomeHint.visibility = if (agent.desc.isNotBlank()) View.VISIBLE else View.GONE
            }
            shortcuts.visibility = View.VISIBLE
            // Skipped when the fragment has no context, in which case the shortcut list is shown
            // with no layout manager or adapter.
            fragment.context?.let { context ->
                val layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                this.shortcuts.layoutManager = layoutManager
                // Existing decorations are removed before the spacing decoration is added, so
                // running set-up again does not stack the spacing.
                for (i in 0 ..< this.shortcuts.itemDecorationCount) {
                    this.shortcuts.removeItemDecorationAt(i)
                }
                this.shortcuts.addItemDecoration(
                    SpaceItemDecoration(
                        SpaceDecorationBuilder(context)
                            .apply {
                                // Transparent spacing with an 8dp size and shape type 0 between
                                // the shortcut chips.
                                this.shapeType = 0
                                this.setBackgroundColor(R.color.transparent)
                                this.cornerRadius = dpToPx(8)
                            }
                    )
                )
                // Tapping a shortcut's add action sends its text straight away, through the same
                // path as the send button.
                shortcutAdapter.onItemAddClick = { event ->
                    submitMessage(event)
                }
                // A switch shortcut (deep thinking, web references) keeps its state for the next messages.
                shortcutAdapter.onItemClick = shortcutToggleHandler()

                this.shortcuts.adapter = shortcutAdapter
            }

        }
        fragment.lifecycleScope.launch {
            MediaPickerLauncher.selectedItems
        }
        with(getBinding()) {
            // Debounced so quick repeat taps do not finish the activity or open dialogs twice.
            ivBack.setDebouncedClickListener {
                fragment.activity?.finish()
            }
            // Starts a new session through the holder; without a view model the tap does nothing.
            ivCreateChat.setDebouncedClickListener {
                (agentViewModel as AgentViewModel?)?.holder?.resetSession()
            }

            ivHistory.setDebouncedClickListener {
                // Without a holder the history dialog is not opened.
                val holder = (agentViewModel as AgentViewModel?)?.holder ?: return@setDebouncedClickListener
                fragment.childFragmentManager.let { manager ->
                    ChatHistoryDialog(fragment.requireActivity()).apply {
                        // The dialog is kept in bottomSheet so other code can reach the open
                        // sheet.
                        bottomSheet = this
                        setChatHistoryListener(object : ChatHistoryDialog.ChatHistoryListener {
                            override fun onChange(sessionName: String) {
                                // Picking or changing a session in the dialog can empty or fill
                                // the chat, so the welcome box is re-evaluated.
                                updateWelcomeVisibility()
                            }

                        })
                    }.show(manager, "chat_history_dialog")
                }
            }

            ivChoiceFile.setDebouncedClickListener {
                // Any menu still open is dismissed before a new one is created and shown.
                this@AgentSessionFragment2.popup?.dismiss()
                showChoiceMenu(it, this@AgentSessionFragment2)
            }

            ivVoiceInput.setDebouncedClickListener {
            }

            ivInputOperate.setDebouncedClickListener {
                // Sends the current input; a null text becomes an empty string, which
                // submitMessage declines to send.
                submitMessage(edInput.text?.toString().orEmpty())
            }

            toBottom.setDebouncedClickListener {
                sessionHistory?.apply {
                    // The count check prevents scrolling to position -1 on an empty chat.
                    if (itemCount > 0) {
                        chatList.smoothScrollToPosition(itemCount - 1)
                    }
                }
            }
        }
    }

    private var activityLauncher: ActivityResultLauncher<Intent>? = null

    private var documentLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Page state shared with the page's other helpers through internal access.
     */
    internal var isComposing = false

    internal var voiceInputView: VoiceAsrView? = null
    internal val isAttached = AtomicBoolean(false)
    var downVoteFragment: DownVoteFragment? = null
    internal var inputText = ""
    var bottomSheet: ChatHistoryDialog? = null
    private lateinit var viewBinding: AgentSessionBinding
    var rotateAnimator: Animator? = null

    /**
     * Created with this page and 4; kept as a field so the same callback instance is used for the
     * page's lifetime.
     */
    internal val keyboardListener = BackPressCallback(this, 4)

    fun updateWelcomeVisibility() {
        // True only when the adapter exists and has no entries; with no adapter the chat list is
        // shown.
        val shouldShowWelcome = this.sessionHistory?.chatEntities?.isEmpty() == true
        with(getBinding()) {
            welcomeBox.visibility = if (shouldShowWelcome) View.VISIBLE else View.GONE
            // The welcome box and the chat list are never both visible, and the history button
            // hides along with the chat list.
            chatList.visibility = if (shouldShowWelcome) View.GONE else View.VISIBLE
            ivHistory.visibility = if (shouldShowWelcome) View.GONE else View.VISIBLE
        }
    }

    fun getFileSelection(): HomeFileAdapter = fileSelection

    /**
     * The adapter of the picked files: the add tile opens the file choice menu, removing the last
     * file brings the choice icon back in place of the file area, and a failed upload is retried.
     */
    private fun createFileSelection(): HomeFileAdapter = HomeFileAdapter(
        fragment.requireContext(),
        mOnItemAddClick = { view, _ -> showChoiceMenu(view, this) },
        mOnItemDel = { _ ->
            if (fileSelection.files.isEmpty()) {
                getBinding().ivChoiceFile.visibility = View.VISIBLE
                getBinding().selectFilesArea.visibility = View.GONE
            }
        },
        onRetryLoad = { bean, _ -> (agentViewModel as AgentViewModel?)?.holder?.uploadFiles(listOf(bean)) },
    )

    /**
     * 获取绑定对象
     */
    fun getBinding(): AgentSessionBinding = viewBinding

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // With no activity there is no window to hide the keyboard from, so focus is kept too.
        fragment.activity?.let { activity ->
            val window = activity.window
            // The insets controller hides the IME for the window. Clearing focus afterwards stops
            // the field from reopening it.
            WindowCompat.getInsetsController(window, window.decorView)
                .hide(WindowInsetsCompat.Type.ime())
            getBinding().edInput.clearFocus()
        }
    }

    /**
     * 处理发送消息逻辑
     */
    private fun AgentSessionFragment2.submitMessage(text: String) {
        // Returns early, before clearing the input, when there is no view model or agent; the
        // typed text and files then stay as they were.
        LogHelper.d(fragmentName(), "start submit")
        val model = agentViewModel as AgentViewModel? ?: return
        val agentDetail = model.agentDetail ?: return
        LogHelper.d(fragmentName(), "prepare params")
        val params: MutableMap<String, Any> = mutableMapOf()
        // The picked files are copied into a new list, so clearing the adapter below does not
        // empty what the send coroutine still reads.
        val list = ArrayList<HomeFileBean>()
        getFileSelection().files?.let { list.addAll(it) }
        params["prompt"] = text
        // Both switches default to on when never stored, and are sent as 1 or 0. A shortcut toggle
        // changes the stored value, which affects later sends.
        params["thinking"] = if ((agentViewModel as AgentViewModel?)?.let { KvStore.getInstance().getBoolean("key_agent_enable_think", true) } ?: false) 1 else 0
        params["search"] = if ((agentViewModel as AgentViewModel?)?.let { KvStore.getInstance().getBoolean("key_agent_enable_refer", true) } ?: false) 1 else 0
        LogHelper.e(fragmentName(), "agentId:${agentDetail.id}")
        // The session config carries the agent id as a string.
        params["sessionConfig"] = SessionConfig().apply {
            agentId = agentDetail.id.toString()
        }

        val holder = (agentViewModel as AgentViewModel?)?.holder
        if (holder != null) {
            LogHelper.d("SessionManagerAgent", "start submit")
            val prompt = params["prompt"] as? String
            // Blank or missing prompts are not sent, although the input is still cleared below.
            if (prompt != null && prompt.isNotBlank()) {
                // Launched in the holder's view model scope with its exception handler, so a
                // failure reaches that handler instead of crashing. The job is kept on the holder.
                val job = holder.viewModel.viewModelScope.launch(holder.exceptionHandler) {
                    holder.sendMessage(params, list)
                }
                holder.submitJob = job
                // The holder is told when the send ends, with the failure cause or null on
                // success.
                job.invokeOnCompletion { holder.onSubmitCompleted(it) }
            }
        }
        LogHelper.d(fragmentName(), "clearInputArea")
        // Input and files are cleared even when nothing was sent.
        getBinding().edInput.setText("")
        getFileSelection().clearFiles()
        // After clearFiles this is normally false, so the choice icon returns and the file area
        // hides.
        val hasSelectedFiles = getFileSelection().files?.isEmpty() == false
        getBinding().ivChoiceFile.visibility = if (hasSelectedFiles) View.GONE else View.VISIBLE
        getBinding().selectFilesArea.visibility = if (hasSelectedFiles) View.VISIBLE else View.GONE
        hideKeyboard()
    }

    /**
     * 接收事件消息的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: EventMsg) {
        // Code 19 carries a touch event. The keyboard hides only when the touch falls outside the
        // input area's on-screen rectangle and the choice menu is not open.
        if (event.code == 19) {
            (event.msg as? MotionEvent)?.let { ev ->
                val rect = Rect()
                getBinding().inputArea.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.x.toInt(), ev.y.toInt())) {
                    if (this.popup?.isShowing != true) {
                        hideKeyboard()
                    }
                }
            }
        } else if (event.code == 39) {
            val record = event.msg as? ChoiceRecordBean
            val holder = (agentViewModel as AgentViewModel?)?.holder ?: return
            // A null record falls to the loading branch, where its chat id becomes 0 and nothing
            // is loaded.
            if (record != null && holder.chatSession.chatId == record.mChatId) {
                // An ask id of 0 means there is no entry to scroll to, so the list stays where it
                // is.
                if (record.mAskId == 0L) return
                // If the id is not found, the position stays 0 and the list jumps to the top.
                // Example: with entries whose ids are 5, 8 and 12 and an ask id of 8, the position
                // is 1.
                var targetPosition = 0
                val contentList = holder.chatContents
                for (i in contentList.indices) {
                    if (contentList[i].id == record.mAskId) {
                        targetPosition = i
                        break
                    }
                }
                (getBinding().chatList.layoutManager as LinearLayoutManager)
                    .scrollToPosition(targetPosition)
            } else {
                // The top loading bar is shown before the load begins.
                getBinding().topLoading.visibility = View.VISIBLE
                val chatId = record?.mChatId ?: 0L
                // A missing record gives an ask id of -1, which is passed through to loadChat.
                val askId = record?.mAskId ?: -1L
                if (chatId != 0L) {
                    holder.viewModel.viewModelScope.launch {
                        holder.loadChat(chatId, askId)
                    }
                }
            }
        } else if (event.code == 40) {
            val record = event.msg as? ChoiceRecordBean
            val holder = (agentViewModel as AgentViewModel?)?.holder
            if (holder != null && record?.mChatId == holder.chatSession.chatId) {
                if (record?.mAskId == -1L) {
                    holder.resetSession()
                } else {
                    val indicesToRemove = mutableListOf<Int>()
                    val chatContainer = holder.chatContents
                    // The loop walks from the end so that removing index i does not shift the
                    // indices still to be visited. Example: with matches at 3 and 4, it removes 4
                    // and then 3.
                    for (i in chatContainer.indices.reversed()) {
                        if (chatContainer[i].id == record?.mAskId ||
                            chatContainer[i].askId == record?.mAskId
                        ) {
                            indicesToRemove.add(i)
                            chatContainer.removeAt(i)
                        }
                    }
                    // Notices go out in the order recorded, highest index first, so each one still
                    // refers to the adapter's positions at that moment.
                    indicesToRemove.forEach { sessionHistory?.notifyItemRemoved(it) }
                }
                // Removing the last entries brings the welcome box back.
                updateWelcomeVisibility()
            }
        }
    }

    companion object {

        /**
         * 相册选择处理
         */
        fun fetchPhotoGallery(owenr: AgentSessionFragment2) {
            val context = owenr.fragment.requireContext()
            val config = ConfigBuilder().apply {
                setContext(context)
                // The picker gets 20 minus the number of files already picked, regardless of their
                // type. Example: with 3 files already picked the value is 17.
                columnCount = 20 - (owenr.getFileSelection().files?.size ?: 0)
            }
            // Only Uri items from the result are kept, then added as photos through media type 2.
            MediaPickerLauncher(config).launchPicker { uris ->
                addSelectedFiles(owenr, uris?.filterIsInstance<Uri>(), 2)
            }

        }

        /** 选择文件处理 */
        fun showChoiceMenu(choiceView: View, agentSessionFragment2: AgentSessionFragment2) {
            val location = IntArray(2)
            // The anchor's on-screen position feeds both offsets of the popup.
            choiceView.getLocationOnScreen(location)
            val anchorLocation =
                dpToPx(19) + (agentSessionFragment2.getBinding().bottomArea.height - location[1])
            // Only the choice icon turns 45 degrees while the menu is open. Opening the menu from
            // the add tile in the file list leaves the icon alone.
            if (choiceView == agentSessionFragment2.getBinding().ivChoiceFile) {
                agentSessionFragment2.getBinding().ivChoiceFile.animate()
                    .rotation(45f)
                    .setDuration(50)
                    .start()
            }
            val mimeType = agentSessionFragment2.getFileSelection().files?.let {
                if (it.isEmpty()) {
                    // With no files picked the kind is 3; otherwise the first file's type decides
                    // it, since every pick adds files of a single type.
                    3
                } else {
                    it.first().type
                }
            }
            // Type 1 (photos) gives page 2, type 2 (PDFs) gives page 3, and anything else,
            // including no files, gives page 1.
            val pageType = if (mimeType == 1) {
                2
            } else if (mimeType == 2) {
                3
            } else {
                1
            }
            agentSessionFragment2.popup = ImageChoicePopup(
                agentSessionFragment2.fragment.requireContext(),
                pageType
            ) {
                // Choice 1 opens the photo picker and choice 0 the PDF document picker. Any other
                // value does nothing.
                when (it) {
                    1 -> fetchPhotoGallery(agentSessionFragment2)
                    0 -> agentSessionFragment2.documentLauncher?.launch(arrayOf("application/pdf"))
                }
            }.apply {
                // Dismissing the menu turns the icon back to 0 degrees, matching the turn made
                // when it opened.
                this.setOnDismissListener {
                    if (choiceView == agentSessionFragment2.getBinding().ivChoiceFile) {
                        agentSessionFragment2.getBinding().ivChoiceFile.animate()
                            .rotation(0f)
                            .setDuration(50)
                            .start()
                    }
                }
            }.also {
                // A non-focusable popup leaves focus and the keyboard with the input field while
                // the menu is up.
                it.isFocusable = false
                it.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            }
            val offsetX =
                location[0] - (dpToPx(160) - choiceView.width) / 2f
            agentSessionFragment2.popup?.showAtLocation(
                choiceView,
                Gravity.BOTTOM or Gravity.START,
                offsetX.toInt(),
                anchorLocation
            )
        }

        /**
         * Bit 2 of [mediaType] marks photos (up to 20); otherwise local PDF files (up to 5).
         */
        fun addSelectedFiles(
            owenr: AgentSessionFragment2,
            uris: List<Uri>?,
            mediaType: Int
        ) {
            // Example: the gallery passes 2, so isPhoto is true; the document launcher passes 0,
            // so it is false.
            val isPhoto = (mediaType and 2) != 0
            if (uris.isNullOrEmpty()) return
            val fileSelection = owenr.getFileSelection()
            val maxFiles = if (isPhoto) 20 else 5
            // The space left counts every picked file, whatever its type.
            val remaining = maxFiles - (fileSelection.files?.size ?: 0)
            // When nothing more fits, only the limit message is shown and no file is added.
            if (remaining <= 0) {
                showMessage(
                    if (isPhoto)
                        getFormattedString(R.string.str_limit_photo_info, maxFiles)
                    else
                        getFormattedString(R.string.str_limit_local_file_info, maxFiles)
                )
                return
            } else if (uris.size > remaining) {
                showMessage(
                    if (isPhoto)
                        getFormattedString(R.string.str_limit_photo_info, maxFiles)
                    else
                        getFormattedString(R.string.str_limit_local_file_info, maxFiles)
                )
            }
            val validUris = uris.take(remaining)
            val selectedFiles = ArrayList<HomeFileBean>()
            for (uri in validUris) {
                // The type and name defaults are used when the document cannot be read. The
                // fallback name is an MD5 of the current time in milliseconds, with a .jpg or .pdf
                // extension.
                var fileType = if (isPhoto) "image/jpeg" else "application/pdf"
                var fileName = if (isPhoto) {
                    Md5Utils.md5(System.currentTimeMillis().toString()) + ".jpg"
                } else {
                    Md5Utils.md5(System.currentTimeMillis().toString()) + ".pdf"
                }
                var fileSize = 0L
                val documentFile = DocumentFile.fromSingleUri(
                    owenr.fragment.requireContext(), uri
                )
                // Size, name and type are only taken from a document that exists; otherwise the
                // size stays 0.
                if (documentFile != null && documentFile.exists()) {
                    fileSize = documentFile.length()
                    val name = documentFile.name
                    if (name != null) {
                        fileName = name
                    }
                    // The content resolver's type replaces the default. Example: a PNG from the
                    // gallery keeps image/png instead of image/jpeg.
                    owenr.fragment.context?.contentResolver?.getType(uri)?.let {
                        LogHelper.e(
                            owenr.fragmentName(),
                            "documentFile - type:$it,size:$fileSize,fileName:$name"
                        )
                        fileType = it
                    }
                }
                val bean = HomeFileBean().apply {
                    // Type 1 marks photos and 2 PDFs, the values showChoiceMenu reads back from
                    // the first file.
                    type = if (isPhoto) 1 else 2
                    this.uri = uri
                    mFileSize = fileSize
                    // Lowercased with the root locale, so the result does not depend on the device
                    // language.
                    mFileType = fileType.lowercase(Locale.ROOT)
                    localPath = ""
                    mFileName = fileName
                    status = 0
                }
                selectedFiles.add(bean)
            }
            // Only the newly built files are passed on, not the whole selection.
            owenr.updateSelectedFiles(fileSelection, selectedFiles)
        }
    }

    fun updateSelectedFiles(fileSelection: HomeFileAdapter, list: ArrayList<HomeFileBean>) {
        // The adapter is attached only on the first add. Before that, files go straight into its
        // list, and attaching binds them all at once.
        val currentAdapter = getBinding().selectFiles.adapter
        val files = fileSelection.files
        if (currentAdapter == null) {
            files.addAll(list)
            getBinding().selectFiles.adapter = fileSelection
        } else {
            // Once attached, new files are appended through the adapter so it can update the list
            // it shows.
            fileSelection.appendFiles(list)
        }
        val isEmpty = files.isEmpty()
        // The choice icon and the file area swap places: the icon shows only while no file is
        // picked.
        getBinding().ivChoiceFile.visibility = if (isEmpty) View.VISIBLE else View.GONE
        getBinding().selectFilesArea.visibility = if (isEmpty) View.GONE else View.VISIBLE
        val model = this.agentViewModel as AgentViewModel?
        if (model != null) {
            val holder = model.holder
            // Only the new files are handed to the holder, after they are shown.
            holder?.ensureList(list)
        }
    }
}
