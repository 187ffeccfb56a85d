package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoLinkImportDialog
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.history.ChatHistoryBottomSheet
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputBar
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.widget.CommInputView
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Routes every text change to one of many screens by mode. The target is cast to the class each
 * mode expects, so a target of any other type throws ClassCastException. Any mode outside 0 to 17
 * is handled as a CommInputView.
 */
class MultiTextWatcher(private val mode: Int, private val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // This is the cap used by mode 8 and the CommInputView branch only. Text is cut back to
        // this many characters.
        val max_length= 10000
        when (mode) {
            // === VerifyViewHolder ===
            0 -> {
                target as VerifyViewHolder
                target.button.isEnabled = s != null && s.toString().isNotBlank()
            }

            // === agent ===
            1 -> {
                // 仅当文本存在且去空白后为空时才视为无输入
                val hasInput = s == null || s.trim().isNotEmpty()
                target as AgentSessionFragment2
                // A running job takes priority over input, so the stop icon shows whatever the
                // text is. A null view model, holder or job counts as not running.
                val isRunning = target.viewModel?.holder?.currentJob?.isActive == true
                if (isRunning) {
                    // 有任务在执行 -> 显示暂停图标
                    target.binding.sendButton.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_stop))
                } else {
                    if (!hasInput) {
                        target.binding.sendButton.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_send_disable)) // 默认灰色图标
                    } else {
                        target.binding.sendButton.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_send)) // 默认有文字的时候需要一个图标
                    }
                }

            }

            // === ChatHistoryDialog ===
            2 -> {
                val query = s?.toString() ?: ""
                target as ChatHistoryDialog
                target.binding.tvCancel.visibility = if (query.isNotBlank()) View.VISIBLE else View.GONE
            }

            // === CarryVideoLinkImportDialog ===
            3 -> {
                target as CarryVideoLinkImportDialog
                target.binding.confirmButton.isEnabled =
                    (s?.toString() ?: "").trim().isNotBlank()
            }
            // === CarryVideoProductPresenter ===
            4 -> {
                target as CarryVideoProductPresenter
                target.viewModel.sellingPoint = s?.toString() ?: ""
                target.binding.sellingCount.text =
                    target.requireContext().getString(R.string.str_carry_selling_count, target.viewModel.sellingPoint.length)
            }

            // === TalentRealNameFragment ===
            5 -> {
                target as TalentRealNameFragment
                target.binding.deleteButton.text =
                    target.requireHostActivity().getString(R.string.str_carry_talent_name_count, s?.length ?: 0)
                target.updateButtonState()
            }

            // === ClawMemoryPage ===
            6 -> {
                target as ClawMemoryPage
                if (target.viewModel.searchState.value.isEditing) {
                    val nextDraft = s?.toString() ?: ""
                    target.viewModel.mutableSearchState.update {
                        // The update lambda may run more than once, so the state is checked again
                        // here. Returning the same state when not editing, saving or clearing, or
                        // when the draft is unchanged, emits nothing new.
                        if (!it.isEditing || it.isSaving || it.isClearing || it.draft == nextDraft) {
                            it
                        } else {
                            it.copy(draft = nextDraft)
                        }
                    }
                }
            }

            // === ClawWorkbenchFragment ===
            7 -> {
                target as ClawWorkbenchFragment
                // While this flag is set, edits are not forwarded to the view model.
                if (!target.suppressTextWatcher) {
                    target.getViewModel().setInputText(s?.toString() ?: "")
                }
            }

            // === DelayedHost ===
            8 -> {
                target as DelayedHost
                target.binding.ivInputClear.visibility = if (s?.toString()?.isNotBlank() == true) View.VISIBLE else View.GONE
                target.updateInputState()
                // The clear icon and updateInputState still run for null text; only the length
                // check is skipped.
                s?:return
                // The trimmed length is tested, but the untrimmed string is cut. For example,
                // 10005 characters with 3 trailing spaces trims to 10002, so the text is cut to
                // its first 10000 characters. setText fires this watcher again, but the shorter
                // text no longer passes the test, so it does not loop.
                if (s.toString().trim().length >= max_length + 1) {
                    try {
                        target.binding.inputField.setText(s.toString().substring(0, max_length))
                        target.binding.inputField.setSelection(max_length)
                    }catch (e:Exception){
                        // If truncation or caret placement throws, the caret falls back to the
                        // start.
                        target.binding.inputField.setSelection(0)
                    }
                    ToastUtils2.showPriorityMessage(
                        ChatUtils.getFormattedString(
                            R.string.str_inout_num_limit_info,
                            max_length
                        )
                    )
                }

            }

            // === HomeFragment ===
            9 -> {
                target as HomeFragment2
                val vm = target.chatViewModel
                val isRunning =
                    vm != null && vm.sessionCoordinator?.isRunning() == true
                // While a session is running, nothing below runs, not even updateSendButton.
                if (isRunning) return

                if (s != null && s.trim().isNotEmpty()) {
                    target.viewBinding.recommendChat.visibility = View.GONE
                } else {
                    // 启动推荐问题加载作业
                    target.viewLifecycleOwner.lifecycleScope.launch(block = RecommendChatLoader(target))
                }
                target.updateSendButton()
            }

            // === FeedbackAdapter ===
            10 -> {
                target as FeedbackAdapter
                target.input = s?.toString() ?: ""
                target.onSubmit?.invoke()
            }

            // === ChatHistoryBottomSheet ===
            11 -> {
                target as ChatHistoryBottomSheet
                val query = s?.toString()?.trim() ?: ""
                (target.activity as? HomeChatActivity)?.chatId = query
                resetSelection(target.historyViewModel)
            }
            // === SlidesDocInputBar ===
            12 -> {
                target as SlidesDocInputBar
                target.sendButton.isEnabled = !s.isNullOrBlank()
            }
            // === SlidesDocInputView ===
            13 -> {
                target as SlidesDocInputView
                target.binding.ivClear.visibility = if (!s.isNullOrBlank()) View.VISIBLE else View.GONE
                target.updateSendIcon()
            }
            // === SlidesHistorySheet ===
            14 -> {
                target as SlidesHistorySheet
                target.updateList(s?.toString() ?: "")
            }
            // === EditNameDialog ===
            15 -> {
                target as EditNameDialog
                val count = s?.length ?: 0
                // The count is shown against a fixed limit of 64.
                target.binding.tvCount.text = target.context.getString(R.string.str_claw_profile_name_count, count, 64)
            }
            // === FeedbackDialog ===
            16 -> {
                target as FeedbackDialog
                val valid = s != null && !s.isBlank()
                target.updateSubmitEnabled(valid)
            }
            // === ReportDialog ===
            17 -> {
                target as ReportDialog
                target.updateSubmitEnabled()
            }
            // === CommInputView ===
            else -> {
                target as CommInputView
                target.updateSubmitIcon()
                target.refreshImeState()
                target.viewBinding.ivInputClear.visibility = if (!s.isNullOrBlank()) View.VISIBLE else View.GONE
                s?:return
                // Same cap and truncation as mode 8, applied to this view's field.
                if (s.toString().trim().length >= max_length + 1) {
                    try {
                        target.viewBinding.inputField.setText(s.toString().substring(0, max_length))
                        target.viewBinding.inputField.setSelection(max_length)
                    }catch (e:Exception){
                        target.viewBinding.inputField.setSelection(0)
                    }
                    ToastUtils2.showPriorityMessage(
                        ChatUtils.getFormattedString(
                            R.string.str_inout_num_limit_info,
                            max_length
                        )
                    )
                }

            }
        }
    }
}
