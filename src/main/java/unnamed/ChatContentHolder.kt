/*
 * Binds one left-aligned answer row of the agent chat list onto its view binding. The init block
 * points the base class's view fields at this layout's views, so the shared logic in
 * ChatAnswerHolder works on them. Each bind runs the base step, then adds this layout's margins
 * and text sizes. onBindExtras sets the think text and content box to expanded or collapsed from
 * chatContent.thinkExpanded, then fixes which parts of the row are shown.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.solrodor.kmzs.R
import android.util.TypedValue

class ChatContentHolder(
    val binding: AgentSessionLeftItemBinding,
    eventFlow: EventChannel
) : ChatAnswerHolder(
    eventFlow,
    binding.root
) {

    /**
     * Runs once per holder, before any bind, so every base-class call below already sees these
     * views.
     */
    init {
        contentRoot = binding.shareBox
        contentBox = binding.contentBox
        iconImage = binding.ivModuleIcon
        thinkRow = binding.thinkRow
        thinkingTimeText = binding.tvThinkState
        expandArrow = binding.ivThinkShowState
        thinkToggleRow = binding.thinkContentArea
        thinkText = binding.tvThinkText
        shareFoldIcon = binding.ivShareFold
        expandClickIcon = binding.ivThink
        shareIcon = binding.ivSelector
    }

    override fun onBindBase(chatContent: ChatContent, pos: Int) {
        super.onBindBase(chatContent, pos)
        binding.shareBox.let {
            // The cast requires shareBox's parent to supply margin layout params; assigning them
            // back makes the 9dp margins take effect.
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = CoroutineLauncher.dpToPx(9)
            lp.marginEnd = CoroutineLauncher.dpToPx(9)
            it.layoutParams = lp
        }
        binding.tvThinkText.apply {
            // A 20dp line height for 14dp text.
            setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 20f)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
    }

    override fun applyTextStyle(textView: AppCompatTextView) {
        textView.apply {
            // A 22dp line height for 16dp text.
            setLineHeight(TypedValue.COMPLEX_UNIT_DIP, 22f)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
    }

    override fun onBindExtras(chatContent: ChatContent, pos: Int, hasSelection: Boolean) {
        // The base runs first, so the visibility settings at the end override whatever the base
        // set for these views.
        super.onBindExtras(chatContent, pos, hasSelection)
        val thinkExpanded = chatContent.thinkExpanded
        if (thinkExpanded) {
            shareFoldIcon?.setImageResource(R.drawable.ic_arrow_up)
            thinkText?.maxLines = Int.MAX_VALUE
            thinkText?.minLines = 1
            thinkText?.ellipsize = null
            contentBox?.let { box ->
                val lp = box.layoutParams
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                box.layoutParams = lp
            }
        } else {
            shareFoldIcon?.setImageResource(R.drawable.ic_arrow_down)
            // Collapsed shows two lines ending in an ellipsis in a content box fixed at 50dp,
            // while expanded lifts the line cap and lets the box wrap its content.
            thinkText?.setLines(2)
            thinkText?.ellipsize = TextUtils.TruncateAt.END
            contentBox?.let { box ->
                val lp = box.layoutParams
                lp.height = CoroutineLauncher.dpToPx(50)
                box.layoutParams = lp
            }
        }
        binding.ivSelector.visibility = View.VISIBLE
        binding.ivShareFold.visibility = View.VISIBLE
        binding.ivModuleIcon.visibility = View.VISIBLE
        binding.contentBox.visibility = View.VISIBLE
        binding.thinkContentArea.visibility = View.VISIBLE
        binding.tvThinkLoadingArea.visibility = View.GONE
        binding.thinkLine.visibility = View.GONE
        binding.tvWebRefer.visibility = View.GONE
        binding.tvThinkState.visibility = View.GONE
        binding.ivThinkShowState.visibility = View.GONE
    }
}
