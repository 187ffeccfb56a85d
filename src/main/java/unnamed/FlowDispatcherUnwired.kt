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
 * Kinds of FlowDispatcher that no file constructs (3, 5, 6, 7, 9, 12, 13, 16, 17, 20, 23, 24, 25;
 * refreshState's kind 8, built only by CollectFlowLambda4, whose ClawRefreshRepository no file holds),
 * moved out of it: they need members no file holds, so this file stays out of the build.
 */
class FlowDispatcherUnwired(
    val kind: Int,
    val target: Any,
) : FlowCollector<Any?> {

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
        }
        return Unit
    }

    /** Kind 8 of refreshState: its target, the claw loading page's ClawRefreshRepository, no file holds. */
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
        }
        return Unit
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
        }
        return Unit
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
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
            16 -> {
                val action = value as SelectAction
                (target as SelectVideoModelFragment).onModelSelected?.invoke(action)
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
        }
    }
}
