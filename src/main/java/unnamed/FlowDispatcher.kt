/*
 * Routes every value from a collected flow to one screen, view or view model, based on the integer
 * kind fixed when the dispatcher is built. Each kind has its own expected value type and target
 * type, and emit casts both before acting. A mismatch throws ClassCastException while the flow is
 * being collected. The handled kinds cover counts, chat message actions, presentation task
 * snapshots, script-screen events, agent snapshots, quota, timeline rendering, fullscreen toggles,
 * tool-list paging, voice recognition results, and asset list state and deletion. Any kind not
 * listed is treated as a file change for an input view. The public helpers ignore kind, because
 * their when blocks have only an else branch, and they return Unit.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VoiceResultBean
import com.solrodor.kmzs.business.agent.share.AgentShareFragment
import com.solrodor.kmzs.business.aippt.bean.PptTaskSnapshot
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.widget.CommInputView
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the kind code that picks a branch in emit and the receiver that branch casts target to;
 * the same instance is reused for every value the flow emits.
 */
class FlowDispatcher(
    val kind: Int,
    val target: Any,
) : FlowCollector<Any?> {

    /**
     * Runs in the collecting coroutine, once per emitted value; no cast is checked in advance, so
     * a wrong pairing fails on the first emission.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Any Number is accepted; a Long or Double is narrowed by toInt, so 3.9 reaches
                // the callback as 3.
                val count = (value as Number).toInt()
                @Suppress("UNCHECKED_CAST")
                (target as (Int) -> Unit).invoke(count)
            }
            1 -> onChatAction(value)
            2 -> {
                val snapshot = value as PptTaskSnapshot
                val presenter = target as AiPptMviModel
                val current = presenter.state.currentTask
                // A snapshot is applied only when it belongs to the task currently shown; a
                // missing current task, a blank id, or another task's id drops it without any
                // change.
                if (current != null && current.taskId.isNotBlank() && current.taskId == snapshot.taskId) {
                    presenter.refreshAndNotify(TaskSnapshotItem(snapshot))
                }
            }
            // Kinds 3 and 4 share one handler, which chooses its action from the event's runtime
            // type.
            3,4 -> handleUiEvent(value as StateEvent)
            8 -> {
                // The cast only checks the type; the snapshot's content is not read, and the
                // emission just triggers refreshState. Kind 10 behaves the same way.
                value as ClawAgentSnapshot
                refreshState()
            }
            10 -> {
                value as ClawAgentSnapshot
                refreshState()
            }
            11 -> {
                val quota = value as QuotaSnapshot
                (target as ProfileViewModel).apply {
                    // Quota values are pushed only while mode is NORMAL; in any other mode the
                    // three state holders keep their previous values.
                    if (mode != PointsStatus.NORMAL) {
                        return@apply
                    }
                    _command.value = quota.quota
                    _request.value = quota.subscribeStatus
                    _control.value = quota.premiumActive
                }
            }
            13 -> onToggle(value as Boolean)
            14 -> {
                val state = value as UiState3
                (target as ViewBindingPage).apply {
                    val items = state.items
                    // The thinking indicator shows unless the first TurnState item has
                    // completedHint set to true; with no TurnState in the list, the elvis yields
                    // false, so it shows.
                    ClawTimelineViews.renderTimelineItems(
                        container = (binding as ActyRouteBinding).llTimeline,
                        items = items,
                        showThinking = !(items.filterIsInstance<ClawTimelineItem.TurnState>()
                            .firstOrNull()?.completedHint ?: false),
                        onOpenWorks = { works -> handleEvent(TaskEvents.instance) },
                        onOpenArtifact = { artifact -> handleEvent(TaskEventList(artifact)) },
                        onOpenUrl = { url -> handleEvent(TaskEventListItem(url)) },
                    )
                }
            }
            15 -> onToggle(value as Boolean)
            // Kinds 17 and 18 both feed the tools list, which handles paged appends and full
            // reloads.
            17,18 -> applyListUpdate(value as ToolsListState)
            19 -> {
                val voiceResultBean = value as VoiceResultBean
                (target as VoiceAsrView).apply {
                    val code = voiceResultBean.code
                    val result = voiceResultBean.result
                    val errMsg = voiceResultBean.errorMsg
                    // A blank result leaves the text area and wave untouched, but the code is
                    // still examined below, so an error can arrive alongside an empty result.
                    if (result.isNotBlank()) {
                        setButtonsEnabled(true)
                        content = result
                        binding.tvAsrResultArea.setText(result)
                        // Moves the cursor to the end of the newly set text so the latest words
                        // stay in view.
                        binding.tvAsrResultArea.setSelection(content.length)

                        // Cancelling the previous reset job means only the newest result's 100 ms
                        // reset runs, so rapid results keep the wave raised.
                        detachTask?.cancel()
                        if (waitingFirstResult) {
                            // Only the first non-blank result of a session raises the wave, to a
                            // random level from 90 to 100 inclusive; later results just restart
                            // the reset timer.
                            binding.viewRecordWave.setVolumeLevel((90..100).random())
                            waitingFirstResult = false
                        }
                        // After 100 ms the wave drops to 0, unless a newer result cancels this job
                        // first.
                        detachTask = scope.launch {
                            delay(100L)
                            binding.viewRecordWave.setVolumeLevel(0)
                        }
                    }
                    // Example: -100 means init failure and dismisses; 0 and 1 do nothing; 18801 to
                    // 18803 show a network toast; any other code dismisses, and every code except
                    // 2 is also reported and shown.
                    when (code) {
                        -100 -> {
                            // 初始化失败
                            val reason = "-100:init_error"
                            Analytics.trackEventWithDefaults(
                                "voice_input_fail",
                                mapOf("reason" to reason)
                            )
                            // The dismissing flag stops a second dismiss animation from starting
                            // while one is already running.
                            if (!dismissing) dismissWithAnimation()
                        }

                        0, 1 -> {}

                        18801, 18802, 18803 -> {
                            ToastUtils2.showResource(R.string.string_please_check_net)
                            if (errMsg.isNotBlank()) {
                                // The reason is the code and message joined by a colon; code 18802
                                // with message timeout gives 18802:timeout. With a blank message,
                                // only the code is sent.
                                val reason = code.toString() + ":" + errMsg
                                Analytics.trackEventWithDefaults(
                                    "voice_input_fail",
                                    mapOf("reason" to reason)
                                )
                            } else {
                                val reason = code.toString()
                                Analytics.trackEventWithDefaults(
                                    "voice_input_fail",
                                    mapOf("reason" to reason)
                                )
                            }
                            if (!dismissing) dismissWithAnimation()
                        }

                        else -> {
                            if (!dismissing) dismissWithAnimation()
                            // Code 2 closes the view silently, with no analytics event and no
                            // toast.
                            if (code != 2) {
                                if (errMsg.isNotBlank()) {
                                    val reason = code.toString() + ":" + errMsg
                                    Analytics.trackEventWithDefaults(
                                        "voice_input_fail",
                                        mapOf("reason" to reason)
                                    )
                                } else {
                                    val reason = code.toString()
                                    Analytics.trackEventWithDefaults(
                                        "voice_input_fail",
                                        mapOf("reason" to reason)
                                    )
                                }
                                // The toast shows only the numeric code, not the error message.
                                ToastUtils2.showMessage(code.toString())
                            }
                        }
                    }
                }
            }
            21 -> {
                val state = value as ContentBase
                (target as UserAssetListFragment2).apply {
                    // A null binding means the fragment's view is gone, so the state is ignored.
                    val view = binding ?: return@apply
                    // The state picks one visible area: container while loading, body for empty or
                    // error, header for the list.
                    val isLoading = state is NoneOption
                    if (isLoading) {
                        view.container.visibility = View.VISIBLE
                        view.body.visibility = View.GONE
                        view.header.visibility = View.GONE
                    } else if (state is DefaultSingleton) {
                        view.container.visibility = View.GONE
                        view.header.visibility = View.GONE
                        view.body.visibility = View.VISIBLE
                        (view.layout as AppCompatImageView).setImageResource(R.drawable.ic_mine_asset_empty)
                        (view.footer as TextView).text = ChatUtils.getString3(R.string.str_asset_empty)
                        // The title stays hidden for the empty case and is shown only for the
                        // load-failure case below.
                        view.title.visibility = View.GONE
                    } else {
                        if (state is EmptyResult) {
                            view.container.visibility = View.GONE
                            view.header.visibility = View.GONE
                            view.body.visibility = View.VISIBLE
                            (view.layout as AppCompatImageView).setImageResource(R.drawable.ic_mine_asset_error)
                            (view.footer as TextView).text = ChatUtils.getString3(R.string.str_asset_load_failed)
                            view.title.visibility = View.VISIBLE
                        } else {
                            // ContentBase subtypes other than the four checked here change nothing
                            // on screen.
                            if (state is ContentPayload) {
                                view.container.visibility = View.GONE
                                view.body.visibility = View.GONE
                                view.header.visibility = View.VISIBLE
                                val listAdapter = adapter
                                listAdapter.items.clear()
                                // Only ListItem2 elements are copied into the adapter; it is
                                // rebuilt in full and redrawn with notifyDataSetChanged.
                                listAdapter.items.addAll(state.items.filterIsInstance<ListItem2>())
                                listAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            22 -> {
                val ids = value as Set<*>
                (target as AssetListViewModel).apply {
                    // With nothing to remove or nothing loaded, the method returns early and
                    // uiState is not republished.
                    if (ids.isEmpty() || items.isEmpty()) return@apply
                    // Scanning first means the list is rebuilt only when at least one shown asset
                    // is among the deleted ids.
                    val shouldHandle = items.any { it is AssetItemWrapper && ids.contains(it.dto.assetId) }
                    if (!shouldHandle) return@apply
                    // 去掉被删除的资产，并丢弃已无资产的日期标题
                    val newItems = mutableListOf<ListItem2>()
                    // A date header is held back until an asset under it survives, then written
                    // once before that asset. Example: H1, A1, A2, H2, A3 with ids 1 and 2 gives
                    // H2, A3.
                    var currentHeader: ListItem2? = null
                    for (item in items) {
                        when (item) {
                            is DateHeader2 -> {
                                currentHeader = item
                            }
                            is AssetItemWrapper -> {
                                if (!ids.contains(item.dto.assetId)) {
                                    currentHeader?.let {
                                        newItems.add(it)
                                        currentHeader = null
                                    }
                                    newItems.add(item)
                                }
                            }
                        }
                    }
                    items.clear()
                    items.addAll(newItems)
                    // Publishes a copy of the items, so later edits to items do not change the
                    // published state; an empty result switches to the empty-state singleton.
                    uiState.value = if (items.isEmpty()) DefaultSingleton.instance else ContentPayload(items.toList())
                }
            }
            else -> {
                // Fallback for every kind not matched above: the value must be a HomeFileBean and
                // the target a CommInputView.
                val fileBean = value as HomeFileBean
                (target as CommInputView).notifyFileChanged(fileBean)
            }
        }
    }

    /**
     * 处理聊天消息上的长按、重新回复、重试、点踩和分享事件。
     */
    private fun onChatAction(o: Any?) {
        val event = o as ActionEvent
        val page = target as AgentSessionFragment2
        // Constants from the companion object select the branch; other event kinds are ignored.
        // For SESSION_ROLE_USER, only a LongPressInfo payload is acted on.
        when (event.kind) {
            SESSION_ROLE_USER -> {
                when (val info = event.payload) {
                    is LongPressInfo -> {
                        val location = IntArray(2)
                        val anchor = info.view
                        anchor.getLocationOnScreen(location)
                        // The popup shows the agent name and the message content, each trimmed, on
                        // two lines.
                        val popup: PopupWindow = ChatMessageActionPopup(
                            page.fragment.requireContext(),
                            anchor,
                            "${info.agentChat.agentDetail?.name.orEmpty().trim()}\n${info.agentChat.content.trim()}",
                            info.agentChat,
                            ChatActionCallback(page),
                        )
                        // Right-side messages place the popup 100 dp left of the touch point and
                        // 10 dp below the bubble's bottom edge. Other messages open at the raw
                        // touch coordinates.
                        if (info.agentChat.gravity == ChatGravity.RIGHT.type) {
                            // 右侧消息：弹窗显示在消息下方
                            val x = info.event.rawX.toInt() - dpToPx(100)
                            val y = location[1] + anchor.height + dpToPx(10)
                            popup.showAtLocation(
                                anchor,
                                Gravity.TOP or Gravity.LEFT,
                                x,
                                y
                            )
                        } else {
                            popup.showAtLocation(
                                anchor,
                                Gravity.TOP or Gravity.LEFT,
                                info.event.rawX.toInt(),
                                info.event.rawY.toInt()
                            )
                        }
                    }
                }
            }
            SESSION_ERROR_SEND -> {
                // Each branch returns silently when the payload is not a ChatContent or a needed
                // object is null.
                val chat = event.payload as? ChatContent ?: return
                val viewModel = page.viewModel as AgentViewModel? ?: return

                val session = viewModel.holder ?: return
                // The request to resend is found by matching chat.requestId against the session's
                // message ids; with no match, nothing is sent.
                val original = session.chatContents.firstOrNull { it.id == chat.requestId } ?: return
                LogHelper.d("SessionManagerAgent", "start reply again")
                // The resend runs in the view model scope with the session's streamHandler as
                // context, and is stored as currentJob; when it completes, currentJob is set to
                // null.
                session.currentJob = session.viewModel.viewModelScope.launch(session.streamHandler) {
                    sendMessage(original, session, chat)
                }.also {
                    it.invokeOnCompletion { _ -> session.currentJob = null }
                }
            }
            SESSION_ERROR_RETRY -> {
                val chatEntity = event.payload as? ChatContent ?: return
                (page.viewModel as AgentViewModel?)?.let {
                    it.viewModelScope.launch {
                        it.retryChat(chatEntity)
                    }
                }
            }
            SESSION_ERROR_DETAIL -> {
                val chat = event.payload as? ChatContent ?: return
                LogHelper.e(page.getSimpleClassName(), "showDownVoteDialog")
                // One down-vote fragment is created per page and reused. Its onResult handler is
                // bound to the chat given at creation, while selectedOption changes on every call.
                var fragment = page.downVoteFragment
                if (fragment == null) {
                    fragment = DownVoteFragment.newInstance(showInput = false)
                    fragment.onResult = ChatClickHandler(0, page, chat)
                    page.downVoteFragment = fragment
                }
                fragment.selectedOption = chat
                val viewModel = page.viewModel as AgentViewModel?

                if (viewModel != null) {
                    val downVoteFragment = page.downVoteFragment
                    // The options are replaced with the view model's pendingItems only when the
                    // view model is available; otherwise the previous options stay.
                    downVoteFragment?.options?.clear()
                    val downVoteFragment2 = page.downVoteFragment
                    downVoteFragment2?.options?.addAll(viewModel.pendingItems)
                }
                // Showing it only when its dialog is not already visible avoids adding the same
                // fragment twice.
                if (page.downVoteFragment?.dialog?.isShowing != true) {
                    page.downVoteFragment?.show(page.fragment.childFragmentManager,"DownVoteFragment")
                }
            }
            SESSION_SHARE -> {
                val chat = event.payload as? ChatContent ?: return
                val helper = AgentShareFragment()
                helper.shareHelper = chat
                // The share sheet is shown under an empty tag, so it cannot later be looked up by
                // tag.
                helper.show(page.fragment.childFragmentManager, "")
            }
        }
    }

    /**
     * The event's runtime type decides which refresh methods run on the script fragment; unmatched
     * types do nothing.
     */
    fun handleUiEvent(event: StateEvent): Any {
        when (kind) {
            else -> {
                when (event) {
                    is ScriptLoadingEvent -> {
                        (target as CarryVideoScriptFragment).updateNavButtons()
                    }
                    is ScriptVisibleEvent -> {
                        (target as CarryVideoScriptFragment).updateVisibleHolders()
                    }
                    is SelectionEvent -> {
                        (target as CarryVideoScriptFragment).apply {
                            // Any pending action runs before the tabs and buttons are refreshed,
                            // so they reflect its effect.
                            pendingAction?.invoke()
                            refreshTabs()
                            updateNavButtons()
                        }
                    }
                    is ScriptSlotChangedEvent -> {
                        (target as CarryVideoScriptFragment).apply {
                            pendingAction?.invoke()
                            scrollToSelectedItem()
                            updateVisibleHolders()
                            updateNavButtons()
                        }
                    }
                    is ScriptReadyState -> {
                        (target as CarryVideoScriptFragment).apply {
                            updateNavButtons()
                            updateVisibleHolders()
                        }
                    }
                    is ScriptFailed -> {
                        (target as CarryVideoScriptFragment).apply {
                            updateNavButtons()
                            // A blank failure message falls back to the generic script-generation
                            // error string.
                            val msg = event.message.ifBlank { ChatUtils.getString3(R.string.str_carry_script_generate_error) }
                            ToastUtils2.showPriorityMessage(msg)
                        }
                    }
                }
            }
        }
        return Unit
    }

    fun onToggle(active: Boolean): Any {
        when (kind) {
            else ->{
                // 切换视频全屏/竖屏
                val fragment = target as VideoDetailFragment2
                // The fragment acts only when the model's current index equals its own position
                // and the requested state differs from the isPrepared flag; otherwise the toggle
                // is ignored.
                val pos = fragment.detailModel.currentIndex.value as Int?
                val position = fragment.position
                val current = fragment.isPrepared
                if (pos == position) {
                    if (active != current) {
                        // With no activity or player, it returns before the flag changes, so a
                        // later toggle retries.
                        val activity = fragment.fragment.activity ?: return Unit
                        val player = fragment.player ?: return Unit
                        // The flag is updated before the window changes, so the next toggle
                        // compares against the new state.
                        fragment.isPrepared = active
                        if (!active) {
                            // Leaving fullscreen restores portrait, lets the window fit the system
                            // bars again, shows the bars, and switches the button icon.
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            WindowCompat.setDecorFitsSystemWindows(activity.window, true)
                            val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                            controller.show(WindowInsetsCompat.Type.systemBars())
                            (fragment.binding?.scaleButton as AppCompatImageView?)?.setImageResource(R.drawable.icon_scale_big_img)
                        } else {
                            val width : Int
                            val height : Int
                            // Size comes from videoFormat when present, otherwise from videoSize.
                            // 1920x1080 gives sensor landscape; 1080x1920, a square, or an unknown
                            // 0x0 stays portrait.
                            if(player.videoFormat != null){
                                width = player.videoFormat?.width ?: 0
                                height = player.videoFormat?.height ?: 0
                            } else {
                                width =  player.videoSize.width
                                height =  player.videoSize.height
                            }
                            if (width > height){
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            } else {
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                            val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                            controller.hide(WindowInsetsCompat.Type.systemBars())
                            // The bars are hidden, and a swipe brings them back only briefly.
                            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                            (fragment.binding?.scaleButton as AppCompatImageView?)?.setImageResource(R.drawable.icon_scale_small_img)

                        }
                    }
                }
            }
        }
        return Unit
    }

    fun refreshState(): Any {
        when (kind) {
            else ->{
                val vm = target as SyncViewModel
                // When requestRefresh returns false and provisioning is pending, a login request
                // is emitted. The pending flag limits this to once until it is cleared elsewhere.
                if (!vm.requestRefresh()) {
                    if (ClawAgentManager.isProvisionPending() && !vm.loaded && !vm.pending) {
                        vm.pending = true
                        vm.events.tryEmit(IntroLoginRequest(requireLogin = false))
                    }
                }
            }
        }
        return Unit
    }

    fun applyListUpdate(state: ToolsListState): Any {
        // Error states leave the current list unchanged.
        if (state.isError) return Unit
        val newItems = state.items
        val loadMore = state.isLoadMore
        when (kind) {
            else -> {
                (target as VideoToolsListFragment2).apply {
                    if (loadMore) {
                        // A load-more appends at the old size, so only the new rows are announced.
                        // The range count uses newItems.size, while the list receives only
                        // HomePreChildObj items.
                        val start = adapter?.lists?.size ?: 0
                        adapter?.lists?.addAll(newItems.filterIsInstance<HomePreChildObj>())
                        adapter?.notifyItemRangeInserted(start, newItems.size)
                    } else {
                        // A non-paged state replaces the whole list and redraws it.
                        adapter?.lists?.clear()
                        adapter?.lists?.addAll(newItems.filterIsInstance<HomePreChildObj>())
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        return Unit
    }

    /**
     * ActionEvent kind codes matched in onChatAction.
     */
    companion object {
        private const val SESSION_ROLE_USER = 1002
        private const val SESSION_ERROR_SEND = 1004
        private const val SESSION_ERROR_RETRY = 1006
        private const val SESSION_ERROR_DETAIL = 1007
        private const val SESSION_SHARE = 1009
    }
}
