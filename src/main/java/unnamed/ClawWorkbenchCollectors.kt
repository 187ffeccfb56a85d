package unnamed

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawWebUrlRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

// The workbench page's collectors: each one draws its part of the view model's state on the page.
// The started-bound ones stop below STARTED and collect again when the page comes back.

/**
 * The workbench header and pages: title and status, refresh arrow, new-chat button, banner, welcome
 * and expired pages, and whether the chat list or the history loading overlay shows.
 */
class WorkbenchStateCollector(
    private val owner: LifecycleOwner,
    private val page: ClawWorkbenchFragment,
) : suspend (CoroutineScope) -> Unit {
    /** claw_expired_show is sent once per page, not on every state that still shows the expired page. */
    private var expiredTracked = false

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            page.viewModel.uiState.collect { render(it) }
        }
    }

    private fun render(state: ClawWorkbenchState) {
        val b = page.binding ?: return
        val context = page.activity
        val statusRes = when (state.status) {
            HeaderStatus.STANDBY -> R.string.str_claw_workbench_status_standby
            HeaderStatus.PREPARING -> R.string.str_claw_workbench_status_preparing
            HeaderStatus.WORKING -> R.string.str_claw_workbench_status_working
            HeaderStatus.EXPIRED -> R.string.str_claw_workbench_status_expired
            HeaderStatus.UNAVAILABLE -> R.string.str_claw_workbench_status_unavailable
        }
        // A blank profile name falls back to the default title.
        b.tvTitle.text = state.name.ifBlank { context.getString(R.string.str_claw_workbench_title) }
        b.tvStatus.setText(statusRes)
        b.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_FF999999))
        val dotColor = when (state.status) {
            HeaderStatus.WORKING, HeaderStatus.STANDBY -> R.color.color_0ecea4
            HeaderStatus.PREPARING -> R.color.color_ffae23
            HeaderStatus.EXPIRED, HeaderStatus.UNAVAILABLE -> R.color.color_bfbfbf
        }
        b.vStatusDot.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, dotColor))

        // While the agent restarts the arrow stays visible and spins, but does not take taps.
        b.clRefresh.isVisible = state.showRefreshArrow
        b.clRefresh.isClickable = !state.agentRestarting
        if (state.showRefreshArrow && state.agentRestarting) {
            ClawWorkbenchFragment.startSpinAnimation(b.ivRefresh)
        } else {
            b.ivRefresh.clearAnimation()
        }

        // Only an expired workbench disables new chat; the button is dimmed so that shows.
        val newChatEnabled = state.status != HeaderStatus.EXPIRED
        b.ivNewChat.isEnabled = newChatEnabled
        b.ivNewChat.alpha = if (newChatEnabled) 1f else 0.3f

        b.clBanner.isVisible = state.bannerVisible
        b.clWelcome.isVisible = state.showWelcomePlaceholder
        b.nsvExpired.isVisible = state.historyExpired
        if (state.historyExpired && !expiredTracked) {
            expiredTracked = true
            Analytics.trackEvent("claw_expired_show")
        }

        // The chat list shows only when no welcome, expired, history-loading or pending page covers it.
        val showChat = !state.showWelcomePlaceholder && !state.historyExpired &&
            !state.chatHistoryLoading && !state.isEntityPending
        b.rvChat.isVisible = showChat
        // The expired page wins over the history loading overlay.
        val showLoading = state.chatHistoryLoading && !state.historyExpired
        b.historyLoadingOverlay.isVisible = showLoading
        if (showLoading) {
            if (!b.lottieHistoryLoading.isAnimating) b.lottieHistoryLoading.playAnimation()
        } else {
            b.lottieHistoryLoading.cancelAnimation()
        }
        b.toBottomLoading.isVisible = state.processing
        if (showChat) page.updateScrollButton() else page.hideScrollToBottom(b)
    }
}

/**
 * The workbench input: its text (written only when it differs, with the watcher muted), hint and
 * enabled state, the file, voice and send buttons, and the attached files row.
 */
class InputStateCollector(
    private val owner: LifecycleOwner,
    private val page: ClawWorkbenchFragment,
) : suspend (CoroutineScope) -> Unit {
    private var shownEpoch = Int.MIN_VALUE

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            page.viewModel.uiState.collect { render(it) }
        }
    }

    private fun render(state: ClawWorkbenchState) {
        val b = page.binding ?: return
        val input = b.etInput
        if (input.text?.toString() != state.inputText) {
            page.suppressTextWatcher = true
            input.setText(state.inputText)
            input.setSelection(state.inputText.length)
            page.suppressTextWatcher = false
        }
        val hint = page.activity.getString(state.inputHint)
        if (input.hint?.toString() != hint) input.hint = hint
        val inputEnabled = state.sendable
        input.isEnabled = inputEnabled
        b.ivChoiceFile.isEnabled = inputEnabled
        b.ivVoiceInput.isEnabled = inputEnabled
        b.ivChoiceFile.visibility = if (state.draftHasFiles) View.GONE else View.VISIBLE
        b.ivChoiceFile.setImageResource(if (inputEnabled) R.drawable.icon_home_choice_file_img else R.drawable.icon_claw_file_enable_img)
        b.ivVoiceInput.setImageResource(if (inputEnabled) R.drawable.icon_home_voice_img else R.drawable.icon_claw_voice_enable_img)

        // As a stop button it stays clickable even when sending is blocked.
        val sendClickable = state.showStopButton || (inputEnabled && !state.quotaExhausted)
        b.ivSend.isEnabled = sendClickable
        val canSend = sendClickable && !state.showStopButton && (state.inputText.isNotBlank() || state.draftHasFiles)
        b.ivSend.setImageResource(
            when {
                state.showStopButton -> R.drawable.ic_stop
                canSend -> R.drawable.ic_send
                else -> R.drawable.ic_send_disable
            }
        )

        // The files row follows the draft: hidden without files, redrawn when the draft changes.
        if (!state.draftHasFiles) {
            b.shortcutArea.visibility = View.GONE
        } else {
            page.showFileShortcuts()
        }
        if (shownEpoch != state.draftEpoch) {
            shownEpoch = state.draftEpoch
            page.fileAdapter?.notifyDataSetChanged()
        }

        // A disabled input gives up the keyboard.
        if (!inputEnabled && ViewCompat.getRootWindowInsets(b.clRoot)?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
            input.clearFocus()
            val window = page.activity.window
            WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.ime())
        }
    }
}

/**
 * The quota banner: shown when the quota is used up, with the reset date of an active subscription,
 * the end of a cancelled membership, or the no-reset text.
 */
class QuotaStateCollector(
    private val owner: LifecycleOwner,
    private val page: ClawWorkbenchFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            page.viewModel.uiState.collect { render(it) }
        }
    }

    private fun render(state: ClawWorkbenchState) {
        val b = page.binding ?: return
        val context = page.activity
        b.clQuotaBanner.isVisible = state.historyBlocked
        if (!state.historyBlocked) return
        val resetAt = state.overageResetTimeMillis
        b.tvQuotaDesc.text = when {
            state.subscribeStatus.equals("ACTIVE", ignoreCase = true) && resetAt > 0L ->
                context.getString(R.string.str_claw_workbench_quota_desc, page.formatDate(resetAt))
            state.subscribeStatus.equals("CANCELLED", ignoreCase = true) && state.membershipResetTimeMillis > 0L ->
                context.getString(R.string.str_claw_workbench_quota_desc_period, page.formatDate(state.membershipResetTimeMillis))
            else -> context.getString(R.string.str_claw_workbench_quota_desc_no_reset)
        }
    }
}

/**
 * The model chip: a spinner while the models load, a retry button when they failed, else the chosen
 * model's name and icon. Loading and retry close an open model popup.
 */
class ModelStateCollector(private val page: ClawWorkbenchFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        page.viewModel.modelUi.state.collect { render(it) }
    }

    private fun render(state: ModelChipState) {
        val b = page.binding ?: return
        if (state.isLoading || state.isError) {
            page.dismissModelChipPopup()
            b.ivArrow.rotation = 0f
            b.flModelState.visibility = View.VISIBLE
            b.llSingleModel.visibility = View.GONE
            if (state.isLoading) {
                b.ivModelLoading.visibility = View.VISIBLE
                b.ivRetryLoad.visibility = View.GONE
                ClawWorkbenchFragment.startSpinAnimation(b.ivModelLoading)
            } else {
                b.ivModelLoading.visibility = View.GONE
                b.ivModelLoading.clearAnimation()
                b.ivRetryLoad.visibility = View.VISIBLE
            }
        } else {
            b.flModelState.visibility = View.GONE
            b.llSingleModel.visibility = View.VISIBLE
            b.ivRetryLoad.visibility = View.GONE
            b.ivModelLoading.clearAnimation()
            b.tvChannel.text = state.selectedModel.displayLabel()
            ModelIconLoader.loadModelIcon(b.ivChannel, state.selectedModel.icon)
        }
    }
}

/**
 * The chat list's changes from the view model (inserted, changed and removed rows, refreshes and
 * scrolls to the newest message) and the dialogs its rows ask for (a tool's links or full text).
 */
class MessageListCollector(private val page: ClawWorkbenchFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The view model's one-off effects (loading, a file to share or open, a saved file, a failure)
        // go to ClawUiCollector's effect kind.
        scope.launch { page.viewModel.effectChannel.receiveAsFlow().collect(ClawUiCollector(page, 2)) }
        page.viewModel.chatEvents.collect { event -> handle(event) }
    }

    private fun handle(event: Any) {
        when (event) {
            is ClawChatEvent -> {
                val adapter = page.chatAdapter ?: return
                when (event) {
                    is ClawChatEvent.ScrollToBottom, ClawChatEvent.ScrollAfterSend, ClawChatEvent.ScrollAfterSync ->
                        page.layoutManager?.stickToBottom()
                    is ClawChatEvent.RefreshMessages, ClawChatEvent.Reset -> adapter.notifyDataSetChanged()
                    is ClawChatEvent.MessageRemoved -> adapter.notifyItemRemoved(event.index)
                    // Older rows are put above the first message, so the count starts at index 0.
                    is ClawChatEvent.ItemsInserted -> adapter.notifyItemRangeInserted(0, event.count)
                    is ClawChatEvent.MessageChanged -> adapter.notifyItemChanged(
                        event.index,
                        Bundle().apply {
                            if (event.filesChanged) putBoolean("update_file", true) else putBoolean("update_item", true)
                        },
                    )
                    is ClawChatEvent.FlushBatch -> {
                        adapter.notifyDataSetChanged()
                        if (event.scroll) page.layoutManager?.stickToBottom()
                    }
                    // An in-place change of the last row (its text, or its turn ending): that row is redrawn with
                    // its actions, as ClawUiCollector's UpdateLastEvent does.
                    ClawChatEvent.MessageUnchanged -> if (adapter.itemCount > 0) adapter.notifyItemChanged(
                        adapter.itemCount - 1,
                        Bundle().apply {
                            putBoolean("update_item", true)
                            putBoolean("update_operation", true)
                        },
                    )
                }
                page.updateScrollButton()
            }
            is ShowWebUrls -> ClawWebSearchBottomSheet(
                page.activity,
                event.title,
                event.refs.filterIsInstance<ClawWebUrlRef>(),
            ).show()
            is ShowExpandText -> ClawTipDialog(page.activity, event.title, event.body).show()
        }
    }
}
