/*
 * Tracks whether a chat list rests at its bottom, in binding.layoutManager.isAtBottom. Dragging
 * clears the flag; when scrolling goes idle, the flag turns true if the last item is fully shown
 * or overhangs the list's end by less than 32 dp. Settling changes nothing, and an idle stop short
 * of the last item keeps the flag as it was.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.session.ChatBoxLayout
import com.talmevan.kitcommon.log.LogHelper

class ChatBoxScrollListener(private val binding: ChatBoxLayout) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when(newState){
            RecyclerView.SCROLL_STATE_IDLE -> {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    //获取最后一个可见view的位置
                    val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
                    //获取layoutManager的条目总数
                    val itemCount = layoutManager.itemCount
                    // With no items both sides are -1, so the check passes and the null view check
                    // below stops it.
                    if (lastVisibleItemPosition == itemCount - 1) {
                        //获取最后一个可见的view
                        val lastVisiblePositionView =
                            layoutManager.findViewByPosition(lastVisibleItemPosition)
                        if (lastVisiblePositionView != null) {
                            val orientationHelper =
                                OrientationHelper.createVerticalHelper(layoutManager)
                            // Positive when the last item reaches past the end of the list's
                            // padded area.
                            val distanceToBottom: Int =
                                orientationHelper.getTransformedEndWithDecoration(
                                    lastVisiblePositionView
                                ) - orientationHelper.getEnd()
                            // If the last item ends above the list's end, the list counts as
                            // at the bottom.
                            if (orientationHelper.getTransformedEndWithDecoration(
                                    lastVisiblePositionView
                                ) >= orientationHelper.getEnd()
                            ) {
                                // For example, an end of 1040 against 1000 gives 40; with
                                // dpToPx(32) at 64 the flag is true.
                                binding.layoutManager.isAtBottom =
                                    distanceToBottom < dpToPx(32)
                            } else {
                                binding.layoutManager.isAtBottom = true
                            }
                        }
                    }
                    LogHelper.d("ChatBoxLayout", "state idle isWelt:" + binding.layoutManager.isAtBottom)
                }
            }
            // Any drag clears the flag until the next idle check sets it again.
            RecyclerView.SCROLL_STATE_DRAGGING ->{
                binding.layoutManager.isAtBottom = false
            }
        }
    }
}
