package unnamed

import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawTimelineItem
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.VoiceResultBean
import com.solrodor.kmzs.business.agent.share.AgentShareFragment
import com.solrodor.kmzs.business.aippt.bean.PptTaskSnapshot
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.solrodor.kmzs.business.generate.image.WordGenPicActivity
import com.solrodor.kmzs.business.generate.video.dialog.SelectVideoModelFragment
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.set.msg.SmartLoadFooter
import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import com.solrodor.kmzs.widget.CommInputView
import com.solrodor.kmzs.widget.VoiceWaveView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One collector routes every emitted value by kind and casts target to the type that kind expects.
 * A mismatched kind, target or value throws ClassCastException on the first emit. Kinds 3/4, 8/10,
 * 13/15 and 17/18 share a helper that branches on kind again.
 */
class FlowDispatcher(
    val kind: Int,
    val target: Any,
) : FlowCollector<Any?> {

    /**
     * Any kind not listed, negative ones included, falls to the else branch and expects a
     * HomeFileBean for a CommInputView.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Accepting Number lets Int or Long emitters share this path. toInt() truncates
                // values outside the Int range.
                val count = (value as Number).toInt()
                @Suppress("UNCHECKED_CAST")
                (target as (Int) -> Unit).invoke(count)
            }
            1 -> onChatAction(value)
            2 -> {
                val snapshot = value as PptTaskSnapshot
                val presenter = target as PptTaskPresenter
                val current = presenter.state.currentTask
                // Only a snapshot for the task currently shown refreshes the presenter. A blank
                // current id never matches.
                if (current != null && current.taskId.isNotBlank() && current.taskId == snapshot.taskId) {
                    presenter.refreshAndNotify(TaskSnapshotItem(snapshot))
                }
            }
            3,4 -> handleUiEvent(value as StateEvent)
            5 -> {
                val state = value as TalentListState
                (target as CarryTalentManageActivity).apply {
                    // A failed first load clears the list so the count reads zero. The empty layer
                    // is reused as a retry screen.
                    if (state.isInitialLoadFailed) {
                        items.clear()
                        (binding.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
                        (binding.countText as TextView).text = hostActivity.getString(R.string.str_carry_talent_count, items.size)
                        (binding.titleText as TextView).setText(R.string.str_network_error_reload)
                        binding.hintText.visibility = View.GONE
                        (binding.actionButton as TextView).setText(R.string.str_retry)
                        binding.emptyLayer.visibility = View.VISIBLE
                        binding.contentLayer.visibility = View.GONE
                    } else {
                        items.clear()
                        items.addAll(state.talents)
                        (binding.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
                        (binding.countText as TextView).text = hostActivity.getString(R.string.str_carry_talent_count, items.size)
                        val isEmpty = items.isEmpty()
                        // With items present, the title, hint and button texts keep their last
                        // values. Only the visibility toggles below hide them.
                        if (isEmpty) {
                            (binding.titleText as TextView).setText(R.string.str_carry_talent_empty)
                            (binding.hintText as TextView).setText(R.string.str_carry_talent_empty_hint)
                            binding.hintText.visibility = View.VISIBLE
                            (binding.actionButton as TextView).setText(R.string.str_carry_talent_new)
                        }
                        binding.emptyLayer.visibility = if (isEmpty) View.VISIBLE else View.GONE
                        binding.contentLayer.visibility = if (!isEmpty) View.VISIBLE else View.GONE
                        (binding.recyclerView as RecyclerView).post { (binding.recyclerView as RecyclerView).scrollToPosition(0) }
                    }
                }
            }
            6 -> {
                val status = value as AgentStatus
                // While submitting, the sheet cannot be closed by back, outside tap or drag. Any
                // other status re-enables all four. Dialogs of other types and null are left
                // alone.
                val isSubmitting = status == AgentStatus.SUBMITTING
                when (val dialog = (target as SubmitSheetFragment).currentDialog) {
                    is BottomSheetDialog -> {
                        val isCancelable = !isSubmitting
                        dialog.setCancelable(isCancelable)
                        dialog.setCanceledOnTouchOutside(isCancelable)
                        dialog.behavior.isHideable = isCancelable
                        dialog.behavior.isDraggable = isCancelable
                    }
                }
            }
            7 -> {
                val state = value as ChannelState
                (target as ClawSettingsView).apply {
                    // A destroyed view ignores late emissions.
                    if (isDestroyed) return@apply
                    val previous = uiState
                    uiState = state

                    // The toast fires only on the false-to-true edge of unbindFailed. Repeated
                    // emissions of the same failed state stay silent.
                    if (state.unbindFailed && !previous.unbindFailed) {
                        ToastUtils2.showResource(R.string.str_claw_channel_unbind_failed)
                    }

                    binding.groupScan.visibility = if (!state.bound) View.VISIBLE else View.GONE
                    binding.groupBound.visibility = if (state.bound) View.VISIBLE else View.GONE

                    val busy = state.busy
                    binding.actionView.isEnabled = !busy
                    binding.actionView.alpha = if (busy) 0.4f else 1f

                    // Once bound, the QR area is hidden, so the spinners stop and the bitmap is
                    // released.
                    if (state.bound) {
                        setQrRotating(false)
                        setWaitingSpinning(false)
                        binding.boundNameText.text = ""
                        binding.boundNameText.visibility = View.GONE
                        binding.nicknameText.text = state.nickname.orEmpty()
                        binding.qrImage.alpha = 1f
                        binding.qrImage.setImageDrawable(null)
                        qrBitmap?.recycle()
                        qrBitmap = null
                    }
                    if (!state.bound) {
                        val qrText = state.qrContent
                        // pendingText is set before any coroutine starts, so a later emission with
                        // different content makes an earlier, still running generation discard its
                        // bitmap.
                        pendingText = qrText
                        renderState(state)
                        // Blank content clears the image and forgets the displayed text, so the
                        // next non-blank content always regenerates.
                        if (qrText.isNullOrBlank()) {
                            boundUserId = null
                            binding.qrImage.alpha = 1f
                            binding.qrImage.setImageDrawable(null)
                            qrBitmap?.recycle()
                            qrBitmap = null
                        } else {
                            // A new QR image is built only when the content differs from the one
                            // on screen or no bitmap is held. boundUserId holds the text of the QR
                            // on screen.
                            if (qrText != boundUserId || qrBitmap == null) {
                                // The QR side is 158 dp converted to pixels.
                                val qrSize = dpToPx(158)
                                scope.launch {
                                    val bmp = withContext(Dispatchers.IO) { QRCodeHelper.generateQRCode(qrText, qrSize) }
                                    // A bitmap built for content that is no longer pending is
                                    // recycled and never shown.
                                    if (pendingText != qrText) {
                                        bmp?.recycle()
                                        return@launch
                                    }
                                    qrBitmap?.recycle()
                                    qrBitmap = bmp
                                    boundUserId = qrText
                                    binding.qrImage.setImageBitmap(bmp)
                                }
                            }
                        }
                        // Going from bound to unbound while idle restarts the channel. Other
                        // unbound updates leave it as it is.
                        if (previous.bound && !busy) {
                            viewModel.ensureChannelStarted(channel)
                        }
                    }
                }
            }
            8 -> {
                // The snapshot is only type-checked. Any snapshot triggers a refresh.
                value as ClawAgentSnapshot
                refreshState()
            }
            9 -> {
                val event = value as IntroEvent
                (target as ClawIntroActivity2).apply {
                    if (event == IntroEvents) {
                        // isStarted makes a repeated start event launch the task only once, and
                        // never while the activity is finishing.
                        if (!isStarted && !activity.isFinishing) {
                            isStarted = true
                            ClawTaskLauncher.startTask(activity)
                            activity.finish()
                        }
                    } else if (event is IntroLoginRequest) {
                        val requireLogin = event.requireLogin
                        // A missing extra gives an empty source.
                        val source = activity.intent.getStringExtra("extra_from").orEmpty()
                        PremiumGate.guardPremiumFeatureWithLogin(
                            activity = activity,
                            source = source,
                            onGranted = { onLoginGranted(requireLogin, source) },
                            isNeedCheckLogin = requireLogin
                        )
                    }
                }
            }
            10 -> {
                value as ClawAgentSnapshot
                refreshState()
            }
            11 -> {
                val quota = value as QuotaSnapshot
                (target as ClawViewModel).apply {
                    // Quota updates are applied only in NORMAL mode. Other modes keep the previous
                    // values.
                    if (mode != ChatMode.NORMAL) {
                        return@apply
                    }
                    _commandChannel.value = quota.quota
                    _selectedItem.value = quota.subscribeStatus
                    _configState.value = quota.premiumActive
                }
            }
            12 -> {
                val state = value as ClawHistoryUiState
                (target as ClawHistoryBottomSheet).apply {
                    // The state is stored before the binding check, so it is kept even while the
                    // view is gone.
                    pagingState = state
                    val view = binding ?: return@apply
                    adapter?.let { listAdapter ->
                        listAdapter.items.clear()
                        listAdapter.items.addAll(state.sessions)
                        listAdapter.hasMore = state.canLoadMore
                        listAdapter.isLoadingMoreWithHeader = state.loadingMore
                        listAdapter.notifyListChanged()
                    }
                    view.title.visibility = if (state.sessions.isEmpty()) View.VISIBLE else View.GONE
                    view.container.visibility = View.GONE
                    (view.header as LottieAnimationView).cancelAnimation()
                    // The refresh is posted and the fragment is checked again, because it may be
                    // detached before the post runs.
                    view.body.post {
                        if (isAdded && !isRemoving && !isDetached) {
                            adapter?.notifyDataSetChanged()
                            (view.body as RecyclerView).scheduleLayoutAnimation()
                        }
                    }
                }
            }
            13 -> onToggle(value as Boolean)
            14 -> {
                val state = value as UiState3
                (target as ViewBindingPage).apply {
                    val items = state.items
                    ClawTimelineViews.renderTimelineItems(
                        container = (binding as PageBinding).extraView as LinearLayoutCompat,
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
            16 -> {
                val action = value as SelectAction
                (target as SelectVideoModelFragment).onModelSelected?.invoke(action)
            }
            17,18 -> applyListUpdate(value as ToolsListState)
            19 -> {
                val voiceResultBean = value as VoiceResultBean
                (target as VoiceAsrView).apply {
                    val code = voiceResultBean.code
                    val result = voiceResultBean.result
                    val errMsg = voiceResultBean.errorMsg
                    // A blank result leaves the text alone. The code is still handled below.
                    if (result.isNotBlank()) {
                        setButtonsEnabled(true)
                        content = result
                        binding.tvAsrResultArea.setText(result)
                        binding.tvAsrResultArea.setSelection(content.length)

                        // The pending processing start is cancelled, so only the last result
                        // within 100 ms starts processing.
                        detachTask?.cancel()
                        if (waitingFirstResult) {
                            binding.viewRecordWave.setVolumeLevel((90..100).random())
                            waitingFirstResult = false
                        }
                        detachTask = scope.launch {
                            delay(100L)
                            binding.viewRecordWave.startProcessing()
                        }
                    }
                    when (code) {
                        -100 -> {
                            // 初始化失败
                            val reason = "-100:init_error"
                            Analytics.trackEventWithDefaults(
                                "voice_input_fail",
                                mapOf("reason" to reason)
                            )
                            // The dismissing check keeps the dismiss animation from restarting.
                            if (!dismissing) dismissWithAnimation()
                        }

                        // Codes 0 and 1 need nothing beyond the text update above.
                        0, 1 -> {}

                        18801, 18802, 18803 -> {
                            ToastUtils2.showResource(R.string.string_please_check_net)
                            if (errMsg.isNotBlank()) {
                                // The reason is "code:errMsg", or just the code when the message
                                // is blank.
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
                            // Code 2 closes silently. Every other code is logged and its number is
                            // shown as a toast.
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
                                ToastUtils2.showMessage(code.toString())
                            }
                        }
                    }
                }
            }
            20 -> {
                val intent = value as GenerationInput
                // SkipInput is ignored. Every other handled input sets the static fields on
                // WordGenPicActivity and jumps to page 1 without animation.
                if (intent is SkipInput) {
                    // 什么都不做
                } else {
                    (target as MainActivity2).apply {
                        if (intent is GenerationData) {
                            WordGenPicActivity.prompt = intent.prompt
                            WordGenPicActivity.homeChild = intent.homeChild
                            (viewBinding.pager as ViewPager2).setCurrentItem(1, false)
                        } else if (intent is ChatIntentAction) {
                            WordGenPicActivity.prompt = "ai_image_tab"
                            WordGenPicActivity.homeChild = createPlaceholderChild("AI图片tab")
                            (viewBinding.pager as ViewPager2).setCurrentItem(1, false)
                        } else if (intent is NoOpEvent) {
                            WordGenPicActivity.prompt = "ai_image_tab"
                            WordGenPicActivity.homeChild = createPlaceholderChild("AI图片tab")
                            (viewBinding.pager as ViewPager2).setCurrentItem(1, false)
                        }
                    }
                }
            }
            21 -> {
                val state = value as ContentBase
                (target as UserAssetListFragment2).apply {
                    val view = binding ?: return@apply
                    // The states are checked in this order: NoneOption is loading,
                    // DefaultSingleton is empty, EmptyResult is load failed with the title shown,
                    // and ContentPayload shows the list. Any other state changes nothing.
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
                            if (state is ContentPayload) {
                                view.container.visibility = View.GONE
                                view.body.visibility = View.GONE
                                view.header.visibility = View.VISIBLE
                                val listAdapter = adapter
                                listAdapter.items.clear()
                                listAdapter.items.addAll(state.items)
                                listAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            22 -> {
                val ids = value as Set<*>
                (target as AssetListViewModel).apply {
                    // Nothing is rebuilt when no deleted id is in the list.
                    if (ids.isEmpty() || items.isEmpty()) return@apply
                    val shouldHandle = items.any { it is AssetItemWrapper && ids.contains(it.dto.assetId) }
                    if (!shouldHandle) return@apply
                    // 去掉被删除的资产，并丢弃已无资产的日期标题
                    val newItems = mutableListOf<ListItem2>()
                    // Each date header is held back until an asset under it survives, so headers
                    // left with no assets disappear. For example, [H1, A1, H2, A2] with A2 deleted
                    // becomes [H1, A1]. Items that are neither a DateHeader2 nor an
                    // AssetItemWrapper are dropped as well.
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
                    // An empty result becomes DefaultSingleton. toList() snapshots the items so
                    // later edits do not change the emitted state.
                    _uiState.value = if (items.isEmpty()) DefaultSingleton else ContentPayload(items.toList())
                }
            }
            23 -> {
                (target as ViewBindingPage).apply {
                    (value as MessageListItem?)?.let { event ->
                        if (event is ShowEmptyEvent) {
                            LogHelper.d(logTag(), "展示空页面")
                            val view = binding as PageBinding
                            (view.contentView as EmptyViewBinding).emptyRoot.visibility = View.VISIBLE
                            (view.extraView as NetErrorBinding).stateContainer.visibility = View.GONE
                            ((view.contentView as EmptyViewBinding).messageText as AppCompatTextView).text = context().getText(R.string.string_no_msg)
                            (payload as MessageCentreAdapter?)?.let { adapter ->
                                adapter.items = event.items
                                adapter.notifyDataSetChanged()
                            }
                            val smartRefreshLayout = view.statusView as SmartRefreshLayout
                            // Footer state is adjusted only when the footer is a SmartLoadFooter.
                            if (smartRefreshLayout.refreshFooter is SmartLoadFooter) {
                                (smartRefreshLayout.refreshFooter as SmartLoadFooter).showNoData(true)
                                smartRefreshLayout.V = true
                                smartRefreshLayout.C = false
                            }
                        } else if (event is ShowMsgList) {
                            LogHelper.d(logTag(), "展示数据 noMoreData = ${event.isNoMoreData}")
                            val view = binding as PageBinding
                            (view.contentView as EmptyViewBinding).emptyRoot.visibility = View.GONE
                            (view.extraView as NetErrorBinding).stateContainer.visibility = View.GONE
                            (payload as MessageCentreAdapter?)?.let { adapter ->
                                adapter.items = event.list
                                adapter.notifyDataSetChanged()
                            }
                            val smartRefreshLayout = view.statusView as SmartRefreshLayout
                            if (smartRefreshLayout.refreshFooter is SmartLoadFooter) {
                                LogHelper.d(logTag(), "展示数据 noMoreData2 = ${event.isNoMoreData}")
                                (smartRefreshLayout.refreshFooter as SmartLoadFooter).showNoData(event.isNoMoreData)
                            }
                            smartRefreshLayout.i(true)
                        } else if (event is ShowErrorPage) {
                            LogHelper.d(logTag(), "展示错误页")
                            val view = binding as PageBinding
                            (view.extraView as NetErrorBinding).stateContainer.visibility = View.VISIBLE
                            (view.contentView as EmptyViewBinding).root.visibility = View.GONE
                            (payload as MessageCentreAdapter?)?.let { adapter ->
                                adapter.items = event.items
                                adapter.notifyDataSetChanged()
                            }
                            val smartRefreshLayout = view.statusView as SmartRefreshLayout
                            if (smartRefreshLayout.refreshFooter is SmartLoadFooter) {
                                (smartRefreshLayout.refreshFooter as SmartLoadFooter).showNoData(event.isNoData)
                            }
                            smartRefreshLayout.i(true)
                            // The retry listener is set again on every error page and is debounced
                            // against repeated taps.
                            ReportUtils.setDebouncedClickListener((view.extraView as NetErrorBinding).retryText as AppCompatTextView) { refresh() }
                        }
                    }
                }
            }
            24 -> {
                when (value as SlidesChatEffect) {
                    is DismissEffect -> {
                        (target as SlidesChatSheet).apply {
                            // Dismissing with state loss avoids an exception when the state is
                            // already saved. isAdded skips a sheet that is already gone.
                            if (isAdded) dismissAllowingStateLoss()
                        }
                    }
                }
            }
            25 -> {
                (target as OutlineFragment).apply {
                    (value as OutlineCard?)?.outline?.let { outline ->
                        if (outline.outlineId.isNotBlank()) {
                            // A blank outlineId keeps the id already stored.
                            outlineId = outline.outlineId
                        }
                        // Incoming pages replace the list only when nothing is selected and the
                        // user has not reordered them, so server updates never overwrite local
                        // edits.
                        if (adapter.selectedIndex < 0) {
                            if (!adapter.useCustomOrder) {
                                adapter.pages = outline.pages.toMutableList()
                                adapter.notifyDataSetChanged()
                                scrollHelper?.tryShow()
                            }
                        }
                        // The confirm button follows isReady even when the page list was left
                        // untouched.
                        viewBinding.confirmButton.isEnabled = outline.isReady
                    }
                }
            }
            else -> {
                val fileBean = value as HomeFileBean
                (target as CommInputView).refreshFileItem(fileBean)
            }
        }
    }

    /**
     * 处理聊天消息上的长按、重新回复、重试、点踩和分享事件。
     */
    private fun onChatAction(o: Any?) {
        val event = o as ActionEvent
        val page = target as AgentSessionFragment2
        when (event.kind) {
            SESSION_ROLE_USER -> {
                when (val info = event.payload) {
                    is LongPressInfo -> {
                        val location = IntArray(2)
                        val anchor = info.view
                        anchor.getLocationOnScreen(location)
                        val popup: PopupWindow = ChatMessageActionPopup(
                            page.fragment.requireContext(),
                            anchor,
                            "${info.agentChat.title.orEmpty().trim()}\n${info.agentChat.content.trim()}",
                            info.agentChat,
                            ChatActionCallback(page),
                        )
                        // A right-side message opens the popup 100 dp left of the touch and 10 dp
                        // below the message bottom. Other messages open at the raw touch point.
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
                // A payload that is not ChatContent is ignored.
                val chat = event.payload as? ChatContent ?: return
                val viewModel = page.viewModel as AgentViewModel? ?: return

                val session = viewModel.holder ?: return
                // The resend needs the original user message found by requestId. If it is missing,
                // nothing is sent.
                val original = session.chatContents.firstOrNull { it.id == chat.requestId } ?: return
                LogHelper.d("SessionManagerAgent", "start reply again")
                // The job is stored on the session and cleared when it completes, whether normally
                // or by cancellation.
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
                // The down-vote fragment is created once and reused. selectedOption is updated on
                // every call.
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
                    // The options are replaced with the view model's pending items.
                    downVoteFragment?.options?.clear()
                    val downVoteFragment2 = page.downVoteFragment
                    downVoteFragment2?.options?.addAll(viewModel.pendingItems)
                }
                // It is shown only when not already showing, so the same fragment is never added
                // twice.
                if (page.downVoteFragment?.dialog?.isShowing != true) {
                    page.downVoteFragment?.show(page.fragment.childFragmentManager,"DownVoteFragment")
                }
            }
            SESSION_SHARE -> {
                val chat = event.payload as? ChatContent ?: return
                val helper = AgentShareFragment()
                helper.shareHelper = chat
                // The share sheet is shown with an empty tag.
                helper.show(page.fragment.childFragmentManager, "")
            }
        }
    }

    fun handleUiEvent(event: StateEvent): Any {
        when (kind) {
            3 -> {
                when (event) {
                    is ValidationResult, is PointsRefreshedEvent -> {
                        (target as CarryVideoConfirmFragment).updateViews()
                    }
                    else -> {}
                }
            }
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
                            // pendingAction runs before the refresh so its effect is visible in
                            // the redrawn tabs and buttons.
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
                            // A blank failure message falls back to the generic script error text.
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
            13 ->{
                // Kind 13 pauses or resumes forwarding of the upstream shared flow. Nothing
                // happens unless the controller is running.
                val scope = (target as ScopedJobController)
                if (!scope.running) return Unit
                if (active) {
                    // paused -> running
                    if (scope.paused) {
                        scope.paused = false
                        // Any leftover job is cancelled before the new collection starts, so at
                        // most one collector forwards values.
                        scope.job?.cancel()
                        scope.job = scope.scope.launch {
                            scope.upstream.sharedFlow.collect {
                                with(scope.owner) { scope.forward(it) }
                            }
                        }
                    }
                } else {
                    // running -> paused
                    scope.paused = true
                    scope.job?.cancel()
                }

            }
            else ->{
                // 切换视频全屏/竖屏
                val fragment = target as VideoDetailFragment2
                // Only the page at the view model's current index reacts. Here isPrepared is used
                // as the current fullscreen flag, and nothing changes when it already equals
                // active.
                val pos = fragment.viewModel.currentIndex.value as Int?
                val position = fragment.position
                val current = fragment.isPrepared
                if (pos == position) {
                    if (active != current) {
                        // Without an activity or a player the method returns before the flag
                        // changes.
                        val activity = fragment.fragment.activity ?: return Unit
                        val player = fragment.player ?: return Unit
                        fragment.isPrepared = active
                        if (!active) {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            WindowCompat.setDecorFitsSystemWindows(activity.window, true)
                            val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                            controller.show(WindowInsetsCompat.Type.systemBars())
                            (fragment.binding?.scaleButton as AppCompatImageView?)?.setImageResource(R.drawable.icon_scale_big_img)
                        } else {
                            val width : Int
                            val height : Int
                            // videoFormat dimensions are used when available, otherwise videoSize.
                            // A missing format dimension counts as 0.
                            if(player.videoFormat != null){
                                width = player.videoFormat?.width ?: 0
                                height = player.videoFormat?.height ?: 0
                            } else {
                                width =  player.videoSize.width
                                height =  player.videoSize.height
                            }
                            // Landscape is used only when the video is strictly wider than tall.
                            // For example, 1920x1080 gives sensor landscape, while 1080x1920,
                            // square or 0x0 stays portrait.
                            if (width > height){
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            } else {
                                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                            // Fullscreen draws edge to edge with the system bars hidden. A swipe
                            // shows them only briefly.
                            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                            val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                            controller.hide(WindowInsetsCompat.Type.systemBars())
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
            8 -> {
                val repo = target as ClawRefreshRepository
                if (!repo.isBusy()) {
                    val stateFlow = repo.stateFlow
                    // While provisioning is pending, refreshPending is set and loading is shown,
                    // unless the repository is suppressed.
                    if (ClawAgentManager.isProvisionPending()) {
                        repo.refreshPending = true
                        if (!repo.suppressed) stateFlow.update { it.copy(isLoading = true) }
                    } else if (repo.refreshPending && !ClawAgentManager.hasAliveAgent()) {
                        repo.refreshPending = false
                        stateFlow.update { it.copy(isLoading = false) }
                        repo.events.tryEmit(ClawDialogEvent)
                    } else {
                        repo.refreshPending = false
                        if (!repo.suppressed) stateFlow.update { it.copy(isLoading = false) }
                    }
                }
            }
            else ->{
                val vm = target as SyncViewModel
                // A login request goes out only when requestRefresh declines, provisioning is
                // pending, and the model is neither active nor already pending. Setting pending
                // keeps it to a single request.
                if (!vm.requestRefresh()) {
                    if (ClawAgentManager.isProvisionPending() && !vm.active && !vm.pending) {
                        vm.pending = true
                        vm.events.tryEmit(IntroLoginRequest(requireLogin = false))
                    }
                }
            }
        }
        return Unit
    }

    fun applyListUpdate(state: ToolsListState): Any {
        // An error state leaves the current list untouched.
        if (state.isError) return Unit
        val newItems = state.items
        val loadMore = state.isLoadMore
        when (kind) {
            17 -> {
                (target as FragmentHost).apply {
                    if (loadMore) {
                        // The start index is read before appending so the notified range matches
                        // the new rows. For example, 20 existing items plus 10 new ones notify
                        // positions 20 to 29.
                        val start = adapter?.items?.size ?: 0
                        adapter?.items?.addAll(newItems.copyItems())
                        adapter?.notifyItemRangeInserted(start, newItems.size)
                    } else {
                        adapter?.items?.clear()
                        adapter?.items?.addAll(newItems.copyItems())
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            else -> {
                (target as VideoToolsListFragment2).apply {
                    if (loadMore) {
                        val start = adapter?.lists?.size ?: 0
                        adapter?.lists?.addAll(newItems.copyItems())
                        adapter?.notifyItemRangeInserted(start, newItems.size)
                    } else {
                        adapter?.lists?.clear()
                        adapter?.lists?.addAll(newItems.copyItems())
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        return Unit
    }

    companion object {
        /**
         * These values are matched against ActionEvent.kind in onChatAction.
         */
        private const val SESSION_ROLE_USER = 1002
        private const val SESSION_ERROR_SEND = 1004
        private const val SESSION_ERROR_RETRY = 1006
        private const val SESSION_ERROR_DETAIL = 1007
        private const val SESSION_SHARE = 1009
    }
}
