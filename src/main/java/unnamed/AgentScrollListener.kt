/*
 * Shows or hides the fragment's to-bottom button as the chat list scrolls, and drops the bottom
 * pin once the user starts dragging. The decision rests on the view at adapter position 0. If its
 * bottom lies past the list's visible end plus the item spacing, the button is animated in;
 * otherwise it is animated out. Each switch cancels the running rotateAnimator and stores the new
 * one, so only one scale animation runs at a time.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 控制滚动按钮显示状态 **/
class AgentScrollListener(
  private val owner: AgentSessionFragment2,
) : RecyclerView.OnScrollListener() {

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      // A user drag releases the pin, so new content no longer holds the list at the bottom.
      owner.layoutManager?.isBottomPinned = false
    }
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    val fragment = owner
    val manager = fragment.layoutManager ?: return
    val firstView = manager.findViewByPosition(0)
    if (firstView != null) {
      val spacing = ChatBoxAdapter.ITEM_SPACING_DP
      // With clipToPadding the padded edge is the visible end, so padding is excluded.
      val end = if (manager.clipToPadding) manager.getOrientationHelper().endAfterPadding else manager.getOrientationHelper().end
      val cutOff = end + spacing
      if (firstView.bottom > cutOff) {
        // Item 超出屏幕，需要显示滚动按钮
        if (fragment.binding.toBottom.visibility != View.VISIBLE) {
          fragment.rotateAnimator?.cancel()
          fragment.rotateAnimator = ViewAnimations.animateScale(fragment.binding.toBottom, true)
        }
      } else {
        // Item 未超出屏幕，隐藏滚动按钮
        if (fragment.binding.toBottom.visibility == View.VISIBLE) {
          fragment.rotateAnimator?.cancel()
          fragment.rotateAnimator = ViewAnimations.animateScale(fragment.binding.toBottom, false)
        }
      }
    } else {
      // 列表为空 或首个目标未找到
      if (manager.itemCount == 0) {
        if (fragment.binding.toBottom.visibility == View.VISIBLE) {
          fragment.rotateAnimator?.cancel()
          fragment.rotateAnimator = ViewAnimations.animateScale(fragment.binding.toBottom, false)
        }
      } else {
        if (fragment.binding.toBottom.visibility != View.VISIBLE) {
          fragment.rotateAnimator?.cancel()
          fragment.rotateAnimator = ViewAnimations.animateScale(fragment.binding.toBottom, true)
        }
      }
    }
  }
}
