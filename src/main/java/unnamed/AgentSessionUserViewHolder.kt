/*
 * Binds a user chat item: construction hands this binding's views to the base holder's fields,
 * then each bind shows or hides the file strip, sizes it by the first file's type, and sets the
 * text bubble's style and margins. Every extras pass makes the selector visible.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.solrodor.kmzs.R

internal class AgentSessionUserViewHolder(
	private val viewBinding: ChatItemBinding,
	eventFlow: EventChannel,
) : ChatMessageViewHolder2(eventFlow, viewBinding.root) {
	
	/**
	 * Fills the base holder's view fields from this binding, so filesView below is the same view
	 * as viewBinding.fileList.
	 */
	init {
		contentView = viewBinding.contentLayout
		contentView2 = viewBinding.contentText
		filesView = viewBinding.fileList
		shareIcon = viewBinding.selector
	}
	
	override fun onBindBase(
		chatContent: ChatContent,
		position: Int,
	) {
		super.onBindBase(chatContent, position)
		filesView?.apply {
			visibility = if(chatContent.files.isNotEmpty()) View.VISIBLE
			else View.GONE
		}
		viewBinding.fileList.setPadding(dpToPx(14), 0, dpToPx(14), 0)
		// An image as the first file gives a 120dp strip and anything else gives 75dp; an empty
		// list also lands in the 75dp branch but is already hidden above.
		if(chatContent.files.firstOrNull()?.isImage() == true) {
			filesView?.apply {
				layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
					height = dpToPx(120)
				}
			}
		} else {
			filesView?.apply {
				layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
					height = dpToPx(75)
				}
			}
		}
		viewBinding.contentText.setBackgroundResource(R.drawable.bg_chat_detail_radius_10)
		viewBinding.contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
		viewBinding.contentText.setLineHeight(TypedValue.COMPLEX_UNIT_SP, 22f)
		(viewBinding.contentText.layoutParams as ConstraintLayout.LayoutParams).apply {
			marginStart = dpToPx(23)
			marginEnd = dpToPx(14)
			topMargin = dpToPx(10)
			// Reassigning the params applies the new margins; the cast assumes the parent is a
			// ConstraintLayout.
			viewBinding.contentText.layoutParams = this
		}
		(viewBinding.selector.layoutParams as ConstraintLayout.LayoutParams).apply {
			marginStart = dpToPx(9)
			viewBinding.selector.layoutParams = this
		}
	}
	
	override fun onBindExtras(
		chatContent: ChatContent,
		position: Int,
		cancelable: Boolean,
	) {
		super.onBindExtras(chatContent, position, cancelable)
		viewBinding.selector.visibility = View.VISIBLE
	}
}
