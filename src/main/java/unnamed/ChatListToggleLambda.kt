/*
 * Reacts to a change in the chat list and keeps the running fade animator on the owner between
 * calls. In state 0 it takes a Boolean: true scales the back-to-bottom button out, and false
 * scales it in. Any other state resets the list's layout.
 */
package unnamed

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

/**
 * 聊天列表的滑动到底与返回底部按钮联动逻辑
 */
class ChatListToggleLambda(
    private val owner: SealViewHolder,
    private val state: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(state){
            0->{
                // In state 0, p1 must be a Boolean, or the cast throws.
                if (p1 as Boolean) {
                    if (owner.binding.toBottom.isVisible) {
                        // The visibility check skips a restart when the button is already in the
                        // wanted state. The old animator is cancelled first, so it does not keep
                        // running against the new one.
                        owner.fadeAnimator?.cancel()
                        owner.fadeAnimator = ViewAnimations.animateScale(owner.binding.toBottom, false)
                    }
                } else {
                    if (!owner.binding.toBottom.isVisible) {
                        owner.fadeAnimator?.cancel()
                        owner.fadeAnimator =  ViewAnimations.animateScale(owner.binding.toBottom, true)
                    }
                }
            }else->{
            // Any other state stops the scroll and lays out again with the pin release pending.
            (owner.binding.chatList as RecyclerView).stopScroll()
                // The flag is set before requestLayout, so the layout pass that call triggers sees
                // it.
                owner.layoutManager.isPendingDisable = true
                owner.layoutManager.requestLayout()
            }
        }

    }
}
