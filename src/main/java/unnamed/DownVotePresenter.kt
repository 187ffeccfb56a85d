package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment

/**
 * The feedback sheet of an answer that already got its feedback: kind 0 after a like, kind 1
 * after a report. It only confirms that the feedback was taken; a tap closes it.
 */
class DownVotePresenter(private val kind: Int) : BottomSheetDialogController() {

    private var message: TextView? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val text = TextView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            val padding = dpToPx(24)
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(android.graphics.Color.WHITE)
        }
        message = text
        return ViewBinding { text }
    }

    /** The typed supplement of the feedback (SubmitFeedbackCoroutine); this sheet offers no text box, so it stays null. */
    var feedbackInput: TextView? = null

    /** The codes of the reasons picked on this sheet's fragment (its DownVoteFragment's reason groups). */
    fun getSelectedCodes(): List<String> = (fragment as? DownVoteFragment)?.options.orEmpty()
        .flatMap { group -> group.reasons.filter { it.isSelected }.map { it.code } }

    override fun initView(owner: LifecycleOwner) {
        // Both kinds confirm the feedback that was sent (a like, or a report).
        message?.setText(R.string.str_feedback_success)
        message?.setOnClickListener { fragment.dismissAllowingStateLoss() }
    }
}
