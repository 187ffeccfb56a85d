/*
 * Recomputes whether the sheet's submit button is enabled, from the adapter's typed feedback and
 * the selected reasons across all of the fragment's options.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView

import com.solrodor.kmzs.business.home.downvote.DownVoteFragment

/**
 * 有输入内容或选中了原因时启用提交按钮
 */
class DownVoteEnableLambda(
    private val adapter: FeedbackAdapter,
    private val fragment: DownVoteFragment,
    private val sheet: DownVoteReasonsSheet
) : Function0<Unit> {

    override fun invoke() {
        val feedback = adapter.input

        val selectedReasons = fragment.options.flatMap { option ->
            option.reasons.filter { it.isSelected }
        }

        val button = sheet.binding?.tvSubmit

        // Null or empty input with no selected reason disables it; a missing binding skips the
        // update.
        button?.setEnabled(!feedback.isNullOrEmpty() || selectedReasons.isNotEmpty())
    }
}
