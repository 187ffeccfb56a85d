/*
 * Only afterTextChanged does work, so each branch sees the finished Editable, not partial edit
 * details. The mode fixed at construction picks one branch, which casts target and then toggles a
 * view, swaps an icon, pushes the text into a state flow, adapter or list, or in mode 8 trims
 * over-long input. Only mode and target are kept between calls, so one watcher serves every edit
 * of its field.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import kotlinx.coroutines.flow.update

/**
 * Routes every text change to one of many screens by mode. The target is cast to the class each
 * mode expects, so a target of any other type throws ClassCastException. Any other mode does
 * nothing.
 */
class MultiTextWatcher(private val mode: Int, private val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // This is the cap used by mode 8 only. Text is cut back to
        // this many characters.
        val max_length= 10000
        when (mode) {
            // === PlFragInputVerifyLayoutBinding ===
            0 -> {
                target as PlFragInputVerifyLayoutBinding
                // Null, empty and whitespace-only text all leave the submit button disabled.
                target.btnGetSubmit.isEnabled = s != null && s.toString().isNotBlank()
            }

            // === agent ===
            1 -> {
                // 仅当文本存在且去空白后为空时才视为无输入
                val hasInput = s == null || s.trim().isNotEmpty()
                target as AgentSessionFragment2
                // A null view model, holder or job counts as not running, so the send icons are
                // used instead of the stop icon.
                val isRunning = (target.agentViewModel as AgentViewModel?)?.holder?.currentJob?.isActive == true
                if (isRunning) {
                    // 有任务在执行 -> 显示暂停图标
                    target.getBinding().ivInputOperate.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_stop))
                } else {
                    // A null Editable counts as input, so it gets the active send icon; only empty
                    // or whitespace-only text gets the grey one.
                    if (!hasInput) {
                        target.getBinding().ivInputOperate.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_send_disable)) // 默认灰色图标
                    } else {
                        target.getBinding().ivInputOperate.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_send)) // 默认有文字的时候需要一个图标
                    }
                }

            }

            // === ChatHistoryDialog ===
            2 -> {
                val query = s?.toString() ?: ""
                target as ChatHistoryDialog
                // Spaces alone hide the cancel button, since isNotBlank is checked rather than
                // length.
                target.binding.tvCancel.visibility = if (query.isNotBlank()) View.VISIBLE else View.GONE
            }

            // === ClawMemoryPage ===
            6 -> {
                target as ClawMemoryPage
                // Reading the draft is skipped entirely when not editing, so typing outside edit
                // mode never touches the state.
                if (target.viewModel.searchState.value.isEditing) {
                    val nextDraft = s?.toString() ?: ""
                    target.viewModel.searchState.update {
                        // The flags are checked again inside update because the state may change
                        // between the outer read and the update, which can retry this lambda;
                        // returning the same state leaves the flow unchanged.
                        if (!it.isEditing || it.isSaving || it.isClearing || it.draft == nextDraft) {
                            it
                        } else {
                            it.copy(draft = nextDraft)
                        }
                    }
                }
            }

            // === DelayedHost ===
            8 -> {
                target as DelayedHost
                target.binding().ivInputClear.visibility = if (s?.toString()?.isNotBlank() == true) View.VISIBLE else View.GONE
                target.updateInputState()
                // The clear icon and input state are refreshed even for null text, before this
                // early return.
                s?:return
                // Length is measured on trimmed text but the cut keeps the first max_length
                // characters of the untrimmed text; for example 10001 letters become 10000 with
                // the caret at the end.
                if (s.toString().trim().length >= max_length + 1) {
                    try {
                        // setText calls this watcher again, but the 10000-character result is
                        // under the limit, so it stops after one more pass.
                        target.binding().edInput.setText(s.toString().substring(0, max_length))
                        target.binding().edInput.setSelection(max_length)
                    }catch (e:Exception){
                        // If replacing the text or placing the caret throws, the caret goes to the
                        // start and the toast below still shows.
                        target.binding().edInput.setSelection(0)
                    }
                    ToastUtils2.showPriorityMessage(
                        ChatUtils.getFormattedString(
                            R.string.str_inout_num_limit_info,
                            max_length
                        )
                    )
                }

            }

            // === FeedbackAdapter ===
            10 -> {
                target as FeedbackAdapter
                target.input = s?.toString() ?: ""
                // onSubmit runs on every change, not only when a submit action happens.
                target.onSubmit?.invoke()
            }

            // === SlidesHistorySheet ===
            14 -> {
                target as SlidesHistorySheet
                // Each change refreshes the list with the current text, with null passed as an
                // empty string.
                target.updateList(s?.toString() ?: "")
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
                // The text itself is not passed; only the dialog goes to updateSubmitEnabled,
                // called on ReportDialog rather than on the instance.
                ReportDialog.updateSubmitEnabled(target)
            }
        }
    }
}
