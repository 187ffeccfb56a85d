package unnamed

import android.text.Editable
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.carryvideo.product.CarryVideoLinkImportDialog
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.history.ChatHistoryBottomSheet
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputBar
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView
import com.solrodor.kmzs.widget.CommInputView
import kotlinx.coroutines.launch

// Moved out of MultiTextWatcher: modes 3, 4, 5, 7, 9, 11, 12, 13, 15 and the CommInputView
// fallback, which no file constructs (those screens set their own watchers) and which name members
// no file holds. Kept here unchanged, out of the build.
object MultiTextWatcherUnwired {

    class Watcher(private val mode: Int, private val target: Any) {
        fun afterTextChanged(s: Editable?) {
        val max_length= 10000
        when (mode) {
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

            // === ClawWorkbenchFragment ===
            7 -> {
                target as ClawWorkbenchFragment
                // While this flag is set, edits are not forwarded to the view model.
                if (!target.suppressTextWatcher) {
                    target.getViewModel().setInputText(s?.toString() ?: "")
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
            // === EditNameDialog ===
            15 -> {
                target as EditNameDialog
                val count = s?.length ?: 0
                // The count is shown against a fixed limit of 64.
                target.binding.tvCount.text = target.context.getString(R.string.str_claw_profile_name_count, count, 64)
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
}
