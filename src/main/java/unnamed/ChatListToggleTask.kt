/*
 * Switches the chat screen between loading and showing the list on the owner's binding: one mode
 * hides the list behind the top loader, the other reverses it.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.solrodor.kmzs.business.home.widget.HomeChatDetailRecyclerView

class ChatListToggleTask(val owner: SealViewHolder, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            // Mode 0 also stamps the start time on the owner; every other value, not just 1, ends
            // loading.
            0 -> {
                owner.loadingStartTime = System.currentTimeMillis()
                (owner.binding.chatList as HomeChatDetailRecyclerView).visibility = View.INVISIBLE
                (owner.binding.topLoading as LinearLayoutCompat).visibility = View.VISIBLE
            }
            else -> {
                (owner.binding.topLoading as LinearLayoutCompat).visibility = View.GONE
                (owner.binding.chatList as HomeChatDetailRecyclerView).visibility = View.VISIBLE
            }
        }
    }
}
