package unnamed

// Moved out of ClickActionHandler2: the kinds that no file constructs (only 1, 8 and 24 are built,
// by HomeFragment2, RecommendChatLoader and VoiceInputAction) and that name members no file holds;
// kept here unchanged, out of the build.

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.PasswordState
import com.solrodor.kmzs.bean.RecommendBean
import com.solrodor.kmzs.bean.ShareResBean
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.eventbus.EventMsg
import kotlin.jvm.internal.Lambda

object ClickActionHandler2Unwired {

class Handler(@JvmField val host: HomeFragment2, @JvmField val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> onIntegerEvent(p1 as Int?)
            2 -> onIntegerEvent(p1 as Int?)
            3 -> onIntegerEvent(p1 as Int?)
            4 -> onIntegerEvent(p1 as Int?)
            5 -> {
                val data = p1 as HideSessionEvent
                val emptyView = host.viewBinding.emptyBox
                // 8 is View.GONE and 0 is View.VISIBLE; the raw values are used throughout this
                // file.
                emptyView.visibility = 8

                val modelBeans = data.models
                // With no models, one fallback model starts the session, and modelCache is
                // replaced with that same one-item list.
                if (modelBeans.isEmpty()) {
                    val fallbackModel = AiModelBean().apply {
                        name = "DeepSeek R1"
                        code = "deepseek-r1"
                        icon = "deepseek"
                    }
                    val defaultList = mutableListOf(fallbackModel)
                    host.chatViewModel.startSessionWith(defaultList)
                    host.chatViewModel.modelCache.clear()
                    host.chatViewModel.modelCache.addAll(defaultList)
                } else {
                    val modelState = host.viewBinding.flModelState
                    modelState.visibility = 8
                    if (modelBeans.size == 1) {
                        host.viewBinding.llSingleModel.visibility = View.VISIBLE
                        host.viewBinding.llMultiModel.visibility = View.GONE
                        val singleModel = modelBeans.first()
                        // An icon resource equal to the default logo means no bundled icon. The
                        // image is then loaded from iconUrl, with the default as the fallback.
                        if (singleModel.iconRes == R.drawable.icon_model_logo_default) {
                            val channelIcon = host.viewBinding.ivChannel
                            val iconUrl = singleModel.iconUrl
                            val defaultIcon = R.drawable.icon_model_logo_default
                            ModelIconLoader.loadIcon(channelIcon, iconUrl, defaultIcon)
                        } else {
                            val channelIcon = host.viewBinding.ivChannel
                            channelIcon.setImageResource(singleModel.iconRes)
                        }
                        val modelName = host.viewBinding.tvModelName
                        modelName.text = singleModel.name
                    } else {
                        host.viewBinding.llSingleModel.visibility = View.GONE
                        host.viewBinding.llMultiModel.visibility = View.VISIBLE
                        // Old icons are removed first, so repeated events rebuild the row instead
                        // of adding more icons.
                        host.viewBinding.llMultiModel.removeAllViews()
                        for (item in modelBeans) {
                            val inflater = LayoutInflater.from(host.fragment.requireContext())
                            val container = host.viewBinding.llMultiModel
                            val itemBinding = EmptyStateBinding.inflate(inflater, container)
                            if (item.iconRes == R.drawable.icon_model_logo_default) {
                                val imageView = itemBinding.imageView
                                val iconUrl = item.iconUrl
                                val defaultIcon = R.drawable.icon_model_logo_default
                                ModelIconLoader.loadIcon(imageView, iconUrl, defaultIcon)
                            } else {
                                val imageView = itemBinding.imageView
                                imageView.setImageResource(item.iconRes)
                            }
                            // Kind 23 reaches the View overload, whose else branch reports
                            // "dialogue_input_box".
                            ViewClickUtils.setOnClick(itemBinding.imageView, ClickActionHandler2(host, 23))
                            val layoutParams = itemBinding.root.layoutParams
                            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                // Icons are spaced by a 4dp left margin, but only when the root
                                // has margin layout params.
                                val spacing = CommonUtils.dp(4)
                                it.leftMargin = spacing
                            }
                            host.viewBinding.llMultiModel.addView(itemBinding.root)
                        }
                    }
                }
                host.loadChatHistory(data.chatHistory)
                host.closeConfirmDialog(false)
                // This sets the flag only if it is still false, so an event that arrives while it
                // is already set changes nothing.
                host.chatViewModel.restartFlag.compareAndSet(false, true)
                if (data.resetSeal) {
                    val adapter = host.chatAdapter
                    adapter?.let {
                        val payloads = Bundle().apply {
                            putBoolean("reset_seal_state", true)
                        }
                        it.notifyDiffAll(payloads)
                    }
                    val adapterx = host.chatAdapter
                    adapterx?.notifyDataSetChanged()
                    val modeHolder = host.modeHolder
                    // Once modeHolder has loaded, every model's session loses its selected
                    // message. Otherwise a given targetChatContent becomes the selection in every
                    // session.
                    if (modeHolder != null && modeHolder.hasLoaded) {
                        val adapterxx = host.chatAdapter
                        adapterxx?.let {
                            for (modelx in it.aiModels) {
                                val sessionx = it.sessionManager.getSession(modelx)
                                sessionx?.selectedMessage = null
                            }
                        }
                    } else {
                        val targetContent = data.targetChatContent
                        if (targetContent != null) {
                            val adapterxx = host.chatAdapter
                            adapterxx?.let {
                                for (modelx in it.aiModels) {
                                    val sessionx = it.sessionManager.getSession(modelx)
                                    sessionx?.selectedMessage = targetContent
                                }
                            }
                        }
                    }
                } else {
                    val adapterx = host.chatAdapter
                    adapterx?.let {
                        var pageHolder: ChatMessageViewHolder? = null
                        // If several holders are animating, the last one in boundHolders wins.
                        for (holderx in it.boundHolders) {
                            if (holderx.isSealAnimating()) pageHolder = holderx
                        }
                        pageHolder?.let { holder ->
                            val models = it.aiModels
                            // With more than one model, the holder resets with true only when its
                            // model code is still in the adapter's list. A single model always
                            // resets with false.
                            if (models.size > 1) {
                                val openModel = models.firstOrNull { modelx -> holder.model?.code == modelx.code }
                                if (openModel == null) {
                                    holder.cancelSealAnim()
                                    holder.resetSealAnim(false)
                                } else {
                                    holder.cancelSealAnim()
                                    holder.resetSealAnim(true)
                                }
                            } else {
                                holder.cancelSealAnim()
                                holder.resetSealAnim(false)
                            }
                        }
                    }
                    host.chatAdapter?.let { adapterx ->
                        val diffCallback = ChatBoxDiffCallback(adapterx, data.oldList, adapterx.aiModels)
                        // The diff goes from data.oldList to the adapter's current aiModels, so
                        // only rows that changed are notified.
                        val diffResult = DiffUtil.calculateDiff(diffCallback)
                        diffResult.dispatchUpdatesTo(adapterx)
                    }
                    host.chatAdapter?.let { adapterx ->
                        val changes = Bundle().apply {
                            putBoolean("module_status_change", true)
                        }
                        adapterx.notifyDiffAll(changes)
                    }
                    host.mainHandler.post(ObjectRunnable(2, data, host))
                }
                // Posting to the recycler runs this after the updates above have been laid out.
                host.viewBinding.chatRecycler.post(PostRunnable(host, 2))
                host.updateBubbleMargins()
                if (data.showKeyboard) {
                    host.showKeyboard()
                }
                val coordinator = host.chatViewModel.sessionCoordinator
                if (coordinator.isReady()) {
                    host.contentListener.refresh()
                    // Each session that is still streaming gets its row re-notified, so its
                    // loading indicator stays in step with it.
                    for ((_, sessionz) in coordinator.sessions) {
                        if (sessionz.streaming) {
                            host.chatAdapter?.let { adapterx ->
                                val sessionModel = sessionz.aiModel
                                val index = adapterx.aiModels.indexOf(sessionModel)
                                val status = Bundle().apply {
                                    putBoolean("loading_status_changed", true)
                                }
                                adapterx.notifyDiffAt(index, status)
                            }
                        }
                    }
                }
            }
            6 -> onIntegerEvent(p1 as Int?)
            7 -> {
                val data = p1 as ChoiceRecordBean? ?: return
                // Only records synced from the database are handled here; any other choice is
                // ignored.
                if (!data.isFromSyncDb) return
                val emptyView = host.viewBinding.emptyBox
                emptyView.visibility = 8
                host.viewBinding.newSessionLayout.visibility = 8
                host.collapseAll()
                val chatViewModel = host.chatViewModel
                val coordinator = chatViewModel.sessionCoordinator
                if (coordinator.isReady()) {
                    coordinator.clear()
                }
                // Loading state is cleared only when switching to a different session. Reopening
                // the current one keeps it.
                if (data.sessionId != coordinator.currentRecord.sessionId) {
                    val chatAdapter = host.chatAdapter
                    chatAdapter?.clearLoadingState()
                    host.updateSendButton()
                }
                host.chatViewModel.selectedModel = null
                val runnable = ObjectRunnable(3, host, data)
                // The record loads 300 ms later, after the collapse and the coordinator clear
                // above have been applied.
                host.mainHandler.postDelayed(runnable, 300L)
            }
            9 -> handleShortcut(p1 as Shortcut)
            10 -> handleShortcut(p1 as Shortcut)
            11 -> {
                val data = p1 as DialogueShortcutUi
                host.hasMoreShortcuts = data.moreShortcuts.isNotEmpty()
                val shortcutAdapter = host.shortcutAdapter
                // pendingItems always gets the newest list. A locked adapter keeps showing its
                // current items, and the new list waits there.
                shortcutAdapter.pendingItems = data.shortcuts
                if (!shortcutAdapter.isLocked) {
                    val items = shortcutAdapter.items
                    items.clear()
                    items.addAll(data.shortcuts)
                    shortcutAdapter.notifyDataSetChanged()
                }
                val moreAdapter = host.moreShortcutAdapter
                val moreItems = moreAdapter.items
                moreItems.clear()
                moreItems.addAll(data.moreShortcuts)
                moreAdapter.notifyDataSetChanged()
                // The list height is the row height times the item count, capped at three. Five
                // items give three rows, two give two, and none gives zero.
                val size = data.moreShortcuts.size
                val itemHeight = host.fragment.resources.getDimensionPixelSize(R.dimen.dp_45)
                val layoutParams = host.viewBinding.shortcutsMore.layoutParams
                // The expanded list shows at most three rows
                layoutParams.height = if (size <= 0) 0 else if (size >= 3) itemHeight * 3 else itemHeight * size
                host.viewBinding.shortcutsMore.layoutParams = layoutParams
                host.viewBinding.shortcuts.requestLayout()
                // If the list empties while expanded, the panel collapses and the rest is skipped,
                // including exposure tracking.
                if (data.moreShortcuts.isEmpty() && host.viewBinding.shortcutsMore.visibility == View.VISIBLE) {
                    host.setShortcutMode(0)
                    return
                }
                // The more-arrow changes only while shortcuts are showing and shortcutArea is not.
                if (host.viewBinding.shortcuts.visibility == View.VISIBLE &&
                    host.viewBinding.shortcutArea.visibility != View.VISIBLE
                ) {
                    host.viewBinding.ivShortcutMore.visibility = if (host.hasMoreShortcuts) 0 else 8
                }
                host.shortcutExposure?.track(host.viewBinding.shortcuts)
            }
            12 -> onIndexAction((p1 as Number).toInt())
            25 -> onIndexAction((p1 as Number).toInt())
            26 -> {
                val chat = p1 as ChatMessage2
                val viewModel = host.chatViewModel
                val coord = viewModel?.sessionCoordinator
                val session = coord?.findSession(chat.taskId)
                session?.let { sess ->
                    val items = sess.chatContents
                    // indexOf matches by equality. The vote is copied onto the stored item so the
                    // session keeps the new value.
                    val index = items.indexOf(chat)
                    if (index != -1) {
                        val item = items[index]
                        item.vote = chat.vote
                        sess.updateChatVote(item)
                    }
                }
                // Feedback is submitted for every vote except DOWN.
                if (chat.vote != VoteStatus.DOWN.status) {
                    val vm = host.chatViewModel
                    if (vm != null) {
                        CommonUtils.launch(
                            vm.viewModelScope,
                            null,
                            null,
                            FeedbackSubmitSuspendLambda(chat, null),
                            3
                        )
                    }
                }
            }
            13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 -> invoke(p1 as View)
            else -> onIndexAction((p1 as Number).toInt())
        }
    }

    fun invoke(view: View) {
        when (kind) {
            13 -> host.closeConfirmDialog(true)
            14 -> {
                host.chatViewModel.postMenuState(false)
                val shortcutsMore = host.viewBinding.shortcutsMore
                // This works as a toggle: an open panel collapses, and a closed one expands only
                // when more shortcuts exist.
                if (shortcutsMore.visibility == View.VISIBLE) {
                    host.setShortcutMode(0)
                } else {
                    trackEvent(
                        "dialogue_shortcut_expand_click",
                        mapOf("more_count" to host.moreShortcutAdapter.items.size.toString())
                    )
                    host.hideKeyboard()
                    if (host.hasMoreShortcuts) {
                        host.setShortcutMode(1)
                        host.expandExposure?.track(host.viewBinding.shortcuts)
                    }
                }
            }
            15 -> {
                val eventName = "voice_button_click"
                trackEvent(eventName)
                val viewModel = host.chatViewModel
                viewModel.postMenuState(false)
                host.hideKeyboard()
                host.requestRecordAudioPermission()
            }
            16 -> host.reportEvent("dialogue_input_box")
            17 -> host.reportEvent("dialogue_input_box")
            18 -> {
                val viewModel = host.chatViewModel
                viewModel.handleIntentAction()
            }
            19 -> {
                val data = CheckInManager.getInstance().getCheckIntent()
                // The stored intent gets close time -1 and is marked closed, then is saved as JSON
                // under "key_check_intent".
                data.mCloseTime = -1L
                data.mIsOpen = false
                val store = CheckInManager.getInstance()
                store.putString("key_check_intent", JsonParser.toJson(data))
                val viewModel = host.chatViewModel
                viewModel.postMenuState(false)
            }
            20 -> {
                val data = CheckInManager.getInstance().getCheckIntent()
                val millis = System.currentTimeMillis()
                // This closes with the current time. Unlike kind 19, it leaves mIsOpen unchanged.
                data.mCloseTime = millis
                val store = CheckInManager.getInstance()
                store.putString("key_check_intent", JsonParser.toJson(data))
                val viewModel = host.chatViewModel
                viewModel.postMenuState(false)
            }
            21 -> {
                val viewModel = host.chatViewModel
                viewModel.postMenuState(false)
                host.inputMode = 1
                val choiceFile = host.viewBinding.ivChoiceFile
                host.bubbleVisible = true
                host.anchorView = choiceFile
                host.showIntentPopup(choiceFile)
            }
            22 -> {
                val viewModel = host.chatViewModel
                viewModel.postMenuState(false)
                val coordinator = host.chatViewModel?.sessionCoordinator
                // While the coordinator reports ready, this button clears the coordinator and the
                // loading state instead of sending.
                if (coordinator != null && coordinator.isReady()) {
                    host.chatViewModel?.sessionCoordinator?.clear()
                    val chatAdapter = host.chatAdapter
                    chatAdapter?.clearLoadingState()
                    host.updateSendButton()
                    return
                }
                // When dialogue isn't allowed, the tap only opens the soft keyboard through the
                // insets controller.
                if (!host.isDialogueAllowed()) {
                    val activity = host.fragment.activity
                    activity?.let { act ->
                        val window = act.window
                        val imeType = WindowInsetsCompat.Type.ime()
                        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
                        insetsController.show(imeType)
                    }
                } else {
                    reportClick("dialogue_send_click")
                    var contentId = "chat"
                    val current = host.currentShortcut
                    if (current != null) {
                        when (current.shortcut.type) {
                            Shortcut.Type.TRANSLATE -> contentId = "translate"
                            Shortcut.Type.WRITE -> contentId = "writing"
                            else -> {}
                        }
                    }
                    host.reportSendType(contentId)
                    if (!UserSession.isLoggedIn()) {
                        val bus = EventDispatcher.getInstance()
                        val loginMsg = EventMsg(15, LoginEvent("dialogue"))
                        bus.post(loginMsg)
                    } else if (host.hasSendableContent()) {
                        val input = host.viewBinding.etInput
                        val content = input.text.toString()
                        val unlockStr = getString3(R.string.str_unlock_all_model)
                        val resetStr = getString3(R.string.str_close_all_model)
                        // A pass phrase followed by ten digits switches loading of all models on or off
                        val unlockRegex = Regex("^$unlockStr\\d{10}$")
                        // Both patterns need the whole input. The pass phrase followed by exactly
                        // ten digits matches, while nine digits, or any text before or after,
                        // falls through to INVALID.
                        val resetRegex = Regex("^$resetStr\\d{10}$")
                        val result = when {
                            content.matches(unlockRegex) -> {
                                ConfirmDialogUtil.getInstance().putBoolean("key_is_load_all_model_v2", true)
                                ToastUtil.showResource(R.string.str_already_unlock)
                                PasswordState.UNLOCK_SUCCESS
                            }
                            content.matches(resetRegex) -> {
                                ConfirmDialogUtil.getInstance().putBoolean("key_is_load_all_model_v2", false)
                                ToastUtil.showResource(R.string.str_already_lock)
                                PasswordState.CLOSE_SUCCESS
                            }
                            else -> PasswordState.INVALID
                        }
                        // After a pass phrase matches, the input is cleared so that text is never
                        // sent as a message.
                        if (result == PasswordState.UNLOCK_SUCCESS || result == PasswordState.CLOSE_SUCCESS) {
                            val homeViewModel = host.homeViewModel
                            homeViewModel.passwordLiveData.value = 0
                            val inputText = host.viewBinding.etInput.text
                            inputText?.clear()
                        }
                        // Only ordinary input is sent, and only while the fragment has an
                        // activity. Audio playback stops first, and lastMessage is used once and
                        // then cleared.
                        if (result == PasswordState.INVALID && host.fragment.activity != null) {
                            AudioPlayerManager.stop()
                            val text = host.viewBinding.etInput.text.toString()
                            host.sendMessage(text, host.lastMessage)
                            host.lastMessage = null
                        }
                    }
                }
            }
            else -> host.reportEvent("dialogue_input_box")
        }
    }

    fun onIndexAction(index: Int) {
        when (kind) {
            12 -> {
                // Index 0 shows the choice-file button and drops the current shortcut. The mode
                // becomes 3 if lastMessage is pending, otherwise 0.
                val showChoice = index == 0
                val choiceFile = host.viewBinding.ivChoiceFile
                choiceFile.visibility = if (showChoice) 0 else 8
                if (showChoice) {
                    val viewModel = host.chatViewModel
                    viewModel?.shortcutParams = null
                    if (host.lastMessage == null) {
                        host.setShortcutMode(0)
                    } else {
                        host.setShortcutMode(3)
                    }
                    host.currentShortcut = null
                }
                val viewModel = host.chatViewModel
                // modelList is rebuilt from the current attachments. It stays empty when there is
                // no attachment state.
                viewModel?.modelList?.clear()
                val state = host.getAttachmentState()
                state?.attachments?.let {
                    host.chatViewModel?.modelList?.addAll(it)
                }
                host.updateSendButton()
            }
            25 -> {
                when (index) {
                    1 -> {
                        val state = host.getAttachmentState()
                        state?.maxSelectCount = 20
                        val permissionRequester = PermissionRequester
                        val context = host.fragment
                        val requestKey = "android.permission.READ_MEDIA_IMAGES"
                        val item = PermissionItem(requestKey)
                        val permissionList = mutableListOf(item)
                        // SDK_INT above 33 means Android 14 or later, where partial photo access
                        // needs READ_MEDIA_VISUAL_USER_SELECTED as well.
                        if (Build.VERSION.SDK_INT > 33) {
                            val selectedPermission = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                            val permissionItem = PermissionItem(selectedPermission)
                            permissionList.add(permissionItem)
                        }
                        val onGranted = ClickRunnable(host, 4)
                        val onDenied = ClickRunnable(host, 6)
                        val handler = PermissionInfoMapper2.INSTANCE
                        permissionRequester.requestPermissions(context, permissionList, onGranted, onDenied, handler)
                    }
                    2 -> {
                        val state = host.getAttachmentState()
                        state?.maxSelectCount = 20
                        host.openCamera(1, "")
                    }
                    3 -> {
                        val attachmentState = host.getAttachmentState()
                        attachmentState?.maxSelectCount = 5
                        // These MIME types are the launch input, so they limit what the document
                        // picker offers.
                        val mimeTypes = arrayOf(
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                            "application/vnd.ms-powerpoint",
                            "application/vnd.ms-excel",
                            "application/epub+zip",
                            "application/msword",
                            "application/pdf",
                            "text/markdown",
                            "text/plain",
                            "audio/mpeg",
                            "audio/wav",
                            "text/html",
                            "text/csv"
                        )
                        host.openDocumentLauncher?.launch(mimeTypes)
                    }
                    else -> {}
                }
            }
            else -> {
                val homeViewModel = host.homeViewModel
                // Unlisted kinds pass the index to sizeLiveData as is.
                homeViewModel.sizeLiveData.value = index
            }
        }
    }

    fun handleShortcut(shortcut: Shortcut) {
        when (kind) {
            // indexOf gives -1 for a shortcut no longer in the list, and that case is reported as
            // position 0.
            9 -> host.onShortcutClick(
                shortcut,
                "default",
                host.shortcutAdapter.items.indexOf(shortcut).coerceAtLeast(0)
            )
            else -> host.onShortcutClick(
                shortcut,
                "more",
                host.moreShortcutAdapter.items.indexOf(shortcut).coerceAtLeast(0)
            )
        }
    }

    fun onIntegerEvent(value: Int?) {
        when (kind) {
            0 -> {
                if (value != null) {
                    host.handlePendingAction()
                    // The pending action is cleared after handling, so it does not run again when
                    // observed later.
                    host.homeViewModel.pendingActionLiveData.value = null
                }
            }
            2 -> {
                if (value != null) {
                    host.hideKeyboard()
                    host.closeConfirmDialog(false)
                    val viewModel = host.chatViewModel
                    CommonUtils.launch(
                        host.fragment.lifecycleScope,
                        null,
                        null,
                        ReloadSessionLambda(viewModel, host, true, null),
                        3
                    )
                    host.homeViewModel.reloadLiveData.value = null
                }
            }
            3 -> {
                if (value != null) {
                    val chatDetailView = host.viewBinding.chatDetailView
                    if (chatDetailView.visibility == View.VISIBLE) {
                        // A visible detail view scrolls its pager to the value with animation.
                        // Otherwise topEntryLiveData is set to 1.
                        chatDetailView.binding.viewPager.setCurrentItem(value, true)
                    } else {
                        host.homeViewModel.topEntryLiveData.value = 1
                    }
                    host.homeViewModel.pageIndexLiveData.value = null
                }
            }
            4 -> {
                if (value != null) {
                    host.reportEvent("dialogue_top")
                    host.homeViewModel.topEntryLiveData.value = null
                }
            }
            else -> {
                // This reload passes false where kind 2 passes true, and it neither hides the
                // keyboard nor closes the dialog.
                val viewModel = host.chatViewModel
                CommonUtils.launch(
                    host.fragment.lifecycleScope,
                    null,
                    null,
                    ReloadSessionLambda(viewModel, host, false, null),
                    3
                )
            }
        }
    }
}
}
