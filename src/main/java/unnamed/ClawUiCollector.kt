/*
 * Renders one of four workbench flows into the views and fields of a ClawWorkbenchFragment, with
 * kind choosing which one. Kind 0 redraws the whole screen from a UiState5 snapshot, kind 1
 * applies ChatUiEvent changes to the chat adapter and its layout manager, kind 2 handles loading,
 * sharing and file events, and any other kind handles WorkbenchEvent toasts, dialogs, voice
 * teardown and exit. Each emission casts value to the type for its kind, so every collector must
 * be attached to a flow of the matching type. State lives on the host (isSubmitting,
 * isSelectionMode, scrollOffset, scrollTarget, the dialogs), and deferred work is posted to rvChat
 * as DelayedRefreshTask with codes 0 to 3.
 */
package unnamed

import android.content.ClipData
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.hjq.toast.Toaster
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment
import kotlinx.coroutines.flow.FlowCollector

// kind selects which of the workbench flows this collector renders.
class ClawUiCollector(
    val host: ClawWorkbenchFragment,
    val kind: Int,
) : FlowCollector<Any> {
    /**
     * Casts value once per branch, so a value of the wrong type for this kind throws
     * ClassCastException. Branches that need the binding or the chat adapter return early when it
     * is null, so emissions that arrive after the view is gone are dropped, not queued.
     */
    override suspend fun emit(value: Any) {
        when (kind) {
            // Kind 0 reassigns every covered view property on each emission, so the screen follows
            // the latest snapshot whatever the previous one showed.
            0 -> {
                val state = value as UiState5
                val bind = host.binding ?: return

                // Exhaustive when over the five HeaderStatus values; a new status must be added
                // here and in the dot colour mapping below, or it will not compile.
                val statusRes = when (state.headerStatus) {
                    HeaderStatus.STANDBY -> R.string.str_claw_workbench_status_standby
                    HeaderStatus.PREPARING -> R.string.str_claw_workbench_status_preparing
                    HeaderStatus.WORKING -> R.string.str_claw_workbench_status_working
                    HeaderStatus.EXPIRED -> R.string.str_claw_workbench_status_expired
                    HeaderStatus.UNAVAILABLE -> R.string.str_claw_workbench_status_unavailable
                }
                // ifBlank also treats a whitespace-only profile name as missing and shows the
                // default title instead.
                bind.tvTitle.text = state.profileName.ifBlank { host.activity.getString(R.string.str_claw_workbench_title) }
                bind.tvStatus.apply {
                    setText(statusRes)
                    setTextColor(ContextCompat.getColor(host.activity, R.color.color_FF999999))
                }

                // WORKING and STANDBY share one dot colour resource, PREPARING has its own, and
                // EXPIRED and UNAVAILABLE share a third.
                val dotColor = ContextCompat.getColor(host.activity, when (state.headerStatus) {
                    HeaderStatus.WORKING -> R.color.color_0ecea4
                    HeaderStatus.PREPARING -> R.color.color_ffae23
                    HeaderStatus.STANDBY -> R.color.color_0ecea4
                    HeaderStatus.EXPIRED, HeaderStatus.UNAVAILABLE -> R.color.color_bfbfbf
                })
                bind.statusDot.backgroundTintList = ColorStateList.valueOf(dotColor)

                bind.clRefresh.apply {
                    isVisible = state.showRefresh
                    // 刷新中保持可见，只禁用点击避免重复触发。
                    isClickable = !state.refreshSpinning
                }
                // The spin runs only while refresh is both shown and spinning; in every other case
                // clearAnimation stops a spin left over from an earlier emission, including when
                // the refresh button is hidden mid-spin.
                if (state.showRefresh && state.refreshSpinning) {
                    ClawWorkbenchFragment.startSpinAnimation(bind.ivRefresh)
                } else {
                    bind.ivRefresh.clearAnimation()
                }

                // Only EXPIRED disables the new-chat button, so UNAVAILABLE still leaves it
                // enabled; the alpha of 0.3 is the disabled look.
                val enabled = state.headerStatus != HeaderStatus.EXPIRED
                bind.btnNewChat.apply {
                    isEnabled = enabled
                    alpha = if (enabled) 1f else 0.3f
                }

                bind.clBanner.isVisible = state.bannerVisible

                bind.clWelcome.isVisible = state.showWelcome

                bind.nsvExpired.isVisible = state.showExpired
                // isSubmitting acts as a once-flag here: the expired event is tracked the first
                // time the expired view is shown, and since nothing in this file clears the flag,
                // later emissions do not track it again.
                if (state.showExpired && !host.isSubmitting) {
                    host.isSubmitting = true
                    Analytics.trackEvent("claw_expired_show")
                }

                // The chat list shows only when none of welcome, expired, history loading or entry
                // pending is set. For example, welcome and expired false but historyLoading true
                // keeps the list hidden while the loading overlay below is shown.
                val showChat = !state.showWelcome && !state.showExpired && !state.historyLoading && !state.entryPending
                // isSelectionMode is read here before being overwritten with showChat a few lines
                // down, so it holds the previous emission's showChat. chatScroll is therefore true
                // only when the list goes from hidden to shown, and only that change posts
                // DelayedRefreshTask code 0.
                val chatScroll = showChat && !host.isSelectionMode
                bind.rvChat.apply {
                    isVisible = showChat
                    if (chatScroll) {
                        post(DelayedRefreshTask(host, 0))
                    }
                }
                host.isSelectionMode = showChat
                // The overlay and the Lottie animation share one condition; playAnimation is
                // called only when not already animating, so repeated emissions do not restart it.
                bind.historyLoadingOverlay.isVisible = state.historyLoading && !state.showExpired
                if (state.historyLoading && !state.showExpired) {
                    if (!bind.lottieHistoryLoading.isAnimating) {
                        bind.lottieHistoryLoading.playAnimation()
                    }
                } else {
                    bind.lottieHistoryLoading.cancelAnimation()
                }
                bind.toBottomLoading.isVisible = state.displayedAnswering
                // The scroll-to-bottom button is hidden on welcome or expired and whenever the
                // list is hidden; otherwise the host recomputes it from the current scroll.
                if (state.showWelcome || state.showExpired) {
                    host.hideScrollToBottom(bind)
                } else if (bind.rvChat.isVisible) {
                    host.updateScrollButton()
                } else {
                    host.hideScrollToBottom(bind)
                }

                bind.clQuotaBanner.isVisible = state.showQuotaBanner
                // The quota text depends on subscribeStatus, compared case-insensitively. ACTIVE
                // with a positive reset time gives the reset-date text; CANCELLED with a positive
                // membership expiry gives the period text; anything else gives the no-reset text.
                // For example, "active" with resetAt 0 falls to no-reset. The text is left
                // untouched while the banner is hidden.
                if (state.showQuotaBanner) {
                    val resetAt = state.quotaResetAtMillis
                    val desc = if (state.subscribeStatus.equals("ACTIVE", ignoreCase = true) && resetAt > 0L) {
                        host.activity.getString(R.string.str_claw_workbench_quota_desc, host.formatDate(resetAt))
                    } else if (state.subscribeStatus.equals("CANCELLED", ignoreCase = true)) {
                        state.membershipExpiresAtMillis.takeIf { it > 0L }?.let {
                            host.activity.getString(R.string.str_claw_workbench_quota_desc_period, host.formatDate(it))
                        } ?: host.activity.getString(R.string.str_claw_workbench_quota_desc_no_reset)
                    } else {
                        host.activity.getString(R.string.str_claw_workbench_quota_desc_no_reset)
                    }
                    bind.tvQuotaDesc.text = desc
                }

                val input = bind.etInput
                // setText runs only when the text really differs, so the cursor is not reset on
                // each emission while the user types. suppressTextWatcher is raised around the
                // change so the host's watcher can ignore it, and the cursor is then moved to the
                // end.
                if (input.text?.toString() != state.inputText) {
                    host.suppressTextWatcher = true
                    input.setText(state.inputText)
                    input.setSelection(state.inputText.length)
                    host.suppressTextWatcher = false
                }
                // The hint is compared as a resolved string, so the same hint resource is not set
                // again.
                val hint = host.activity.getString(state.inputHintRes)
                if (input.hint?.toString() != hint) {
                    input.setHint(state.inputHintRes)
                }
                input.isEnabled = state.inputEnabled
                val inputModelRetry = state.showModelRetry
                // Attach stays enabled while the model retry is shown, even when the input itself
                // is disabled.
                bind.btnAttach.isEnabled = state.inputEnabled || inputModelRetry
                bind.ivChoiceFile.isEnabled = state.inputEnabled
                bind.ivVoice.isEnabled = state.inputEnabled
                // Send is always clickable while it acts as stop; otherwise it needs enabled input
                // and no quota block.
                val sendClickable = state.sendAsStop || (state.inputEnabled && !state.sendBlockedByQuota)
                bind.btnSend.isEnabled = sendClickable
                bind.ivChoiceFile.visibility = if (state.hasDraftFiles) GONE else VISIBLE
                bind.ivChoiceFile.setImageResource(if (state.inputEnabled) R.drawable.icon_home_choice_file_img else R.drawable.icon_claw_file_enable_img)
                bind.ivVoice.setImageResource(if (state.inputEnabled) R.drawable.icon_home_voice_img else R.drawable.icon_claw_voice_enable_img)

                // scrollOffset remembers the last seen host.vm.fileVersion and scrollTarget the
                // last draftEpoch. With no drafts the shortcut area is hidden, the version is
                // recorded, and a full notify runs only if the epoch changed. With drafts, a new
                // version rebinds the adapter with a full notify; otherwise, a new epoch alone
                // re-binds each item with the "change" payload.
                if (!state.hasDraftFiles) {
                    bind.shortcutArea.visibility = GONE
                    host.scrollOffset = host.vm.fileVersion
                    if (host.scrollTarget != state.draftEpoch) {
                        host.scrollTarget = state.draftEpoch
                        host.fileAdapter?.notifyDataSetChanged()
                    }
                } else {
                    host.showFileShortcuts()
                    if (host.scrollOffset != host.vm.fileVersion) {
                        host.scrollOffset = host.vm.fileVersion
                        host.scrollTarget = state.draftEpoch

                        val files = host.vm.files
                        if (files.isNotEmpty()) {
                            // The item limit is taken from the first file only: 20 when its type
                            // is 1, otherwise 5.
                            host.fileAdapter?.maxItemCount = if (files.first().type == 1) 20 else 5
                        }
                        host.fileSectionBinding?.rvFiles?.adapter = host.fileAdapter
                        host.fileAdapter?.notifyDataSetChanged()
                    } else if (host.scrollTarget != state.draftEpoch) {
                        host.scrollTarget = state.draftEpoch
                        host.fileAdapter?.let { adapter ->
                            adapter.files.forEachIndexed { index, _ ->
                                adapter.notifyItemChanged(index, "change")
                            }
                        }
                    }
                }

                // When the input is disabled while the keyboard is up, focus is cleared and the
                // IME hidden. getRootWindowInsets gives null for a detached view, so the
                // comparison is false and nothing happens.
                if (!state.inputEnabled && ViewCompat.getRootWindowInsets(bind.clRoot)?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
                    bind.etInput.clearFocus()
                    WindowCompat.getInsetsController(host.activity.window, host.activity.window.decorView)
                        .hide(WindowInsetsCompat.Type.ime())
                }

                // canSend picks the icon only. For example, inputText " " with no draft files
                // gives the disabled icon even when send is clickable.
                val canSend = sendClickable && !state.sendAsStop && (state.inputText.isNotBlank() || state.hasDraftFiles)
                bind.btnSend.setImageResource(
                    when {
                        state.sendAsStop -> R.drawable.ic_stop
                        canSend -> R.drawable.ic_send
                        else -> R.drawable.ic_send_disable
                    }
                )

                val ivModelChipArrow = bind.ivModelArrow
                val ivModelChipRetry = bind.ivRetryLoad
                val ivModelChipLoading = bind.ivModelLoading
                val llModelChipSingle = bind.llSingleModel
                val flModelChip = bind.flModelState
                // The model chip has three states: loading, retry, or the single selected model.
                // The first two set host.isVisible to false, close the chip popup and reset the
                // arrow rotation; loading spins its icon, while retry and the model state stop it.
                if (state.modelsChipLoading) {
                    host.isVisible = false
                    ClawWorkbenchFragment.dismissModelChipPopup(host)
                    ivModelChipArrow.rotation = 0f
                    flModelChip.visibility = VISIBLE
                    llModelChipSingle.visibility = GONE
                    ivModelChipLoading.visibility = VISIBLE
                    ivModelChipRetry.visibility = GONE
                    ClawWorkbenchFragment.startSpinAnimation(ivModelChipLoading)
                } else if (state.showModelRetry) {
                    host.isVisible = false
                    ClawWorkbenchFragment.dismissModelChipPopup(host)
                    ivModelChipArrow.rotation = 0f
                    flModelChip.visibility = VISIBLE
                    llModelChipSingle.visibility = GONE
                    ivModelChipLoading.visibility = GONE
                    ivModelChipLoading.clearAnimation()
                    ivModelChipRetry.visibility = VISIBLE
                } else {
                    flModelChip.visibility = GONE
                    llModelChipSingle.visibility = VISIBLE
                    ivModelChipRetry.visibility = GONE
                    ivModelChipLoading.clearAnimation()
                    val selectedModel = state.selectedModel
                    bind.tvModelName.text = selectedModel.displayLabel()
                    ModelIconLoader.loadModelIcon(bind.ivChannel, selectedModel.icon)
                }
            }

            // Kind 1 applies chat events to the adapter and layout manager. Apart from
            // ClearAllEvent, which clears adpt.messages itself, these branches only send
            // notifications and do not change the list.
            1 -> {
                val event = value as ChatUiEvent
                val adpt = host.chatAdapter ?: return
                val llm = host.layoutManager
                val list = adpt.messages

                when (event) {
                    is RefreshEvent -> {
                        // After a full notify the list either sticks to the bottom at once, or the
                        // sticky flags are armed and a layout is requested for the layout manager
                        // to apply. DelayedRefreshTask code 1 is posted so it runs after that
                        // layout request.
                        adpt.notifyDataSetChanged()
                        if (event.stickToBottom) {
                            llm?.stickToBottom()
                        } else {
                            llm?.let {
                                it.pendingStickyUpdate = true
                                it.stickyApplied = false
                                it.setStickyEnabled(true)
                                it.layoutSettled = false
                                it.requestLayout()
                            }
                        }
                        host.binding?.rvChat?.post(DelayedRefreshTask(host, 1))
                    }

                    is ScrollToBottomEvent -> {
                        // At most two placeholders are inserted: a list of 1 gives 1 and a list of
                        // 5 gives 2. The target is the second-to-last index of host.vm.messages,
                        // floored at 0. stopScroll cancels any fling, and sticky is toggled off
                        // and on before DispatchRunnable code 6 is posted.
                        adpt.insertPlaceholders(list.size.coerceAtMost(2))
                        val rv = host.binding?.rvChat ?: return
                        val hLlm = llm ?: return
                        val target = (host.vm.messages.size - 2).coerceAtLeast(0)
                        rv.stopScroll()
                        hLlm.setStickyEnabled(false)
                        hLlm.setStickyEnabled(true)
                        rv.post(DispatchRunnable(host, rv, target, 6))
                    }

                    is InsertPlaceholderEvent -> {
                        adpt.insertPlaceholders(1)
                    }

                    UpdateLastEvent -> {
                        // An empty list has lastIndex -1, so no notification is sent.
                        val idx = list.lastIndex
                        if (idx >= 0) {
                            adpt.notifyItemChanged(idx, Bundle().apply {
                                putBoolean("update_item", true)
                                putBoolean("update_operation", true)
                            })
                        }
                    }

                    is ItemUpdateEvent -> {
                        // Exactly one flag goes into the payload, in priority order: vote, then
                        // file, then item. An index outside the list is ignored.
                        val payload = Bundle().apply {
                            when {
                                event.voteChanged -> putBoolean("vote_changed", true)
                                event.isFile -> putBoolean("update_file", true)
                                else -> putBoolean("update_item", true)
                            }
                        }
                        if (event.index in list.indices) {
                            adpt.notifyItemChanged(event.index, payload)
                        }
                    }

                    ClearAllEvent -> {
                        // Sticky is turned off and the size is read before clearing. A non-empty
                        // list sends a range removal for all old items; an empty one falls back to
                        // a full notify.
                        llm?.setStickyEnabled(false)
                        val count = list.size
                        list.clear()
                        when (if (count > 0) NotifyKind.RangeRemoved else NotifyKind.DataSetChanged) {
                            NotifyKind.DataSetChanged -> adpt.notifyDataSetChanged()
                            NotifyKind.RangeRemoved -> adpt.notifyItemRangeRemoved(0, count)
                        }
                    }

                    FullRefreshEvent -> {
                        val rv = host.binding?.rvChat
                        // The anchor values are read from the host before notifying. Sticking to
                        // the bottom takes priority over the anchor. The anchor is found again by
                        // localId, and if it is missing the scroll position is left unchanged.
                        // loadingMore is reset either way, and task code 2 runs after layout.
                        val shouldStick = host.stickToBottomOnRefresh
                        val anchorLocalId = host.anchorLocalId
                        val anchorTop = host.anchorTop
                        adpt.notifyDataSetChanged()
                        when {
                            shouldStick -> llm?.stickToBottom()
                            !anchorLocalId.isNullOrBlank() -> {
                                val newIndex = host.vm.messages.indexOfFirst { it.localId == anchorLocalId }
                                if (newIndex >= 0) {
                                    llm?.scrollToPositionWithOffset(newIndex, anchorTop)
                                }
                            }
                        }
                        host.vm.loadingMore = false
                        rv?.post(DelayedRefreshTask(host, 2))
                    }

                    is RemoveItemEvent -> {
                        // The removal is always notified for one item at index. The item before
                        // it, if it is still in range, is re-bound with update_operation; index 0
                        // has no such neighbour.
                        val index = event.index
                        val count = 1.coerceAtLeast(0)
                        if (count > 0) {
                            adpt.notifyItemRangeRemoved(index, count)
                            val prevIndex = index - 1
                            if (prevIndex in list.indices) {
                                adpt.notifyItemChanged(prevIndex, Bundle().apply {
                                    putBoolean("update_operation", true)
                                })
                            }
                        }
                    }

                    is PrependEvent -> {
                        // The first visible position and its pixel top are taken before the insert
                        // notification. Scrolling to topPos plus count with the same offset then
                        // keeps the visible content in place. For example, topPos 3, top -40 and
                        // count 10 scroll to 13 at -40. The old first item, now at count, gets
                        // update_operation. A count of 0 or less inserts nothing.
                        val topPos = llm?.findFirstVisibleItemPosition() ?: 0
                        val topView = llm?.findViewByPosition(topPos)
                        val topOffset = topView?.top ?: 0
                        val count = event.count.coerceAtLeast(0)
                        if (count > 0) {
                            adpt.notifyItemRangeInserted(0, count)
                            if (list.size > count) {
                                adpt.notifyItemChanged(count, Bundle().apply {
                                    putBoolean("update_operation", true)
                                })
                            }
                        }
                        if (event.count > 0) {
                            llm?.scrollToPositionWithOffset(topPos + event.count, topOffset)
                        }
                        host.binding?.rvChat?.post(DelayedRefreshTask(host, 3))
                    }
                }
            }

            2 -> {
                // Kind 2 handles loading, sharing and file results.
                val event = value as ShareContent
                when (event) {
                    ShowLoadingEvent -> {
                        // The loading dialog is shown only while the activity is neither finishing
                        // nor destroyed and the dialog is not already showing; hiding touches only
                        // a dialog that exists and is showing.
                        if (!host.activity.isFinishing && !host.activity.isDestroyed) {
                            host.requireLoadingDialog().takeIf { !it.isShowing }?.show()
                        }
                    }

                    HideLoadingEvent -> {
                        host.loadingDialog?.takeIf { it.isShowing }?.dismiss()
                    }

                    is ShareFile -> {
                        // The read-URI grant is added to both the send intent and the chooser, and
                        // the URI is also set as ClipData. Any exception while starting the
                        // chooser is caught and shown as the share-failed toast.
                        val uri = FileDirs.toShareUri(host.activity, event.file)
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = event.mime
                            putExtra(Intent.EXTRA_STREAM, uri)
                            clipData = ClipData.newRawUri("", uri)
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        runCatching {
                            host.activity.startActivity(Intent.createChooser(intent, host.activity.getString(R.string.str_claw_file_share)).apply {
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            })
                        }.onFailure { ToastUtils2.showResource(R.string.str_claw_file_share_failed) }
                    }

                    is OpenFileAction -> {
                        ClipboardHelper2.openFile(host.activity, event.file)
                    }

                    is DownloadOk -> {
                        ToastUtils2.showMessage(host.activity.getString(R.string.str_down_suc) + " " + event.path)
                    }

                    is PicFailEvent -> {
                        ToastUtils2.showResource(event.resId)
                    }
                }
            }

            else -> {
                // Any kind other than 0, 1 or 2 is treated as a WorkbenchEvent stream.
                val event = value as WorkbenchEvent
                when (event) {
                    AlreadyNewestEvent -> {
                        ToastUtils2.showResource(R.string.string_newest_chat)
                    }

                    ConversationGoneEvent -> {
                        ToastUtils2.showResource(R.string.str_claw_conversation_gone)
                    }

                    RequestFailEvent -> {
                        ToastUtils2.showResource(R.string.string_request_fail)
                    }

                    DeleteFailEvent -> {
                        // The delete-failure toast is skipped for a banned user but still shown
                        // when no user info is available.
                        val info = UserInfoStore.currentUser()
                        if (info == null || !info.isBanned) {
                            ToastUtils2.showResource(R.string.str_delete_error)
                        }
                    }

                    HistoryExpiredEvent -> {
                        ToastUtils2.showResource(R.string.str_claw_workbench_history_expired)
                    }

                    CloseVoiceInputEvent -> {
                        // Voice input is cancelled and the popup dropped. The view's dismiss
                        // listener is then replaced with a no-op before release and removal, so
                        // its teardown does not call back into the host. The back callback is
                        // disabled and the stored text cleared.
                        host.cancelVoiceInput()
                        host.popupWindow?.dismiss()
                        host.popupWindow = null
                        val voiceView = host.voiceAsrView
                        if (voiceView != null) {
                            voiceView.setDismissListener { }
                            host.voiceBackCallback.isEnabled = false
                            voiceView.release()
                            (voiceView.parent as? ViewGroup)?.removeView(voiceView)
                            host.voiceAsrView = null
                            host.voiceText = ""
                        }
                    }

                    ExitWorkbenchEvent -> {
                        // The return leaves emit. isExiting is set before finishing, so a second
                        // exit event does nothing. The intro screen is opened first only when
                        // ClawIntroState.opened is false.
                        if (host.isExiting || host.activity.isFinishing || host.activity.isDestroyed) {
                            return
                        }
                        host.isExiting = true
                        if (!ClawIntroState.opened) {
                            ClawIntroActivity.start(host.activity, null)
                        }
                        host.activity.finish()
                    }

                    is ShowDownVoteEvent -> {
                        // The down-vote fragment is created once, with the ClawClickAction code 24
                        // submit listener, and reused. Each event overwrites its target, session,
                        // extra and reasons list, and it is shown only when its dialog is not
                        // already showing, which avoids a second show.
                        var fragment = host.downVoteFragment
                        if (fragment == null) {
                            fragment = DownVoteFragment.newInstance(false, true, 3)
                            fragment.onSubmitListener = ClawClickAction(host, 24)
                            host.downVoteFragment = fragment
                        }
                        fragment.targetId = event.targetId
                        fragment.sessionId = event.sessionId
                        fragment.extra = event.extra
                        val reasons = fragment.reasons
                        reasons.clear()
                        reasons.addAll(host.vm.downVoteReasons)
                        val dialog = fragment.dialog
                        if (dialog == null || !dialog.isShowing) {
                            fragment.show(host.activity.supportFragmentManager, "DownVoteFragment")
                        }
                    }

                    is ShowTipDialogEvent -> {
                        // The tip and action dialogs exclude each other: both are dismissed before
                        // the new one is shown. They are told apart by DialogDismissHandler code 1
                        // for tip and 0 for action.
                        host.actionDialog?.dismiss()
                        host.tipDialog?.dismiss()
                        val dialog = ClawTipDialog(host.activity, event.title, event.message)
                        dialog.setOnDismissListener(DialogDismissHandler(host, 1))
                        dialog.show()
                        host.tipDialog = dialog
                    }

                    is ShowActionDialogEvent -> {
                        host.tipDialog?.dismiss()
                        host.actionDialog?.dismiss()
                        val dialog = ClawActionDialog(host.activity, event.title, event.message, event.extra)
                        dialog.setOnDismissListener(DialogDismissHandler(host, 0))
                        dialog.show()
                        host.actionDialog = dialog
                    }

                    is ErrorMessageEvent -> {
                        // A null or blank message falls back to the generic network-error string.
                        val message = event.message
                        if (!message.isNullOrBlank()) {
                            Toaster.show(message)
                        } else {
                            ToastUtils2.showResource(R.string.str_network_error)
                        }
                    }
                }
            }
        }
    }
}
