/*
 * Handles ModelScoreDialog clicks by kind: 0 toggles a like, 1 toggles a dislike, and any other
 * kind dismisses the dialog. Both votes act on the PptDraftState at the selected index, store a
 * VoteStatus value in its count, drive the like animation, and report the item to
 * onItemStatusListener.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.eventbus.EventMsg

internal class VoteButtonClickHandler(val dialog: ModelScoreDialog, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // 点赞
                dialog.binding.dislikeButton.isSelected = false
                val currentItem = dialog.items[dialog.selectedIndex] as PptDraftState
                // Liking an item that is already liked clears it to UNKNOWN and resets the
                // animation to frame 0; otherwise the animation replays from 0 and the item
                // becomes UP.
                if (currentItem.count == VoteStatus.UP.status) {
                    currentItem.count = VoteStatus.UNKNOWN.status
                    if (dialog.binding.likeAnimation.isAnimating) {
                        dialog.binding.likeAnimation.pauseAnimation()
                    }
                    dialog.binding.likeAnimation.progress = 0f
                } else {
                    dialog.binding.likeAnimation.progress = 0f
                    dialog.binding.likeAnimation.playAnimation()
                    currentItem.count = VoteStatus.UP.status
                }
                dialog.onItemStatusListener.invoke(currentItem)
            }
            1 -> {
                // 点踩
                val currentItem = dialog.items[dialog.selectedIndex] as PptDraftState
                if (dialog.binding.likeAnimation.isAnimating) {
                    dialog.binding.likeAnimation.pauseAnimation()
                }
                if (currentItem.count == VoteStatus.DOWN.status) {
                    currentItem.count = VoteStatus.UNKNOWN.status
                    if (dialog.binding.likeAnimation.isAnimating) {
                        dialog.binding.likeAnimation.pauseAnimation()
                    }
                    dialog.binding.likeAnimation.progress = 0f
                    dialog.binding.dislikeButton.isSelected = false
                } else {
                    // A new dislike is not stored here; an event with code 6 carries the item, and
                    // the listener still receives it with its count unchanged.
                    AppEventBus.getDefault().post(EventMsg(6, currentItem))
                }
                dialog.onItemStatusListener.invoke(currentItem)
            }
            else -> dialog.dismiss()
        }
    }
}

/** The dialog's dislike (trample) button. */
private val ModelScopeBinding.dislikeButton get() = ivTrample

/** The dialog's like (praise) animation. */
private val ModelScopeBinding.likeAnimation get() = ivPraise
