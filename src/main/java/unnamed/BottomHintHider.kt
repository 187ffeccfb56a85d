/*
 * Five seconds after it starts, clears the owner's refer-images flag, hides the bottom notice, and
 * hides the scroll-to-bottom box when the chat list has nothing further to scroll to. The owner's
 * binding is read only after the delay.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay

class BottomHintHider(private val owner: DelayedHost) {
    
    suspend operator fun invoke() {
        delay(5000L)
        owner.hasReferImages = false
        owner.viewBinding.tvBottomNotify.visibility = View.GONE
        
        val lm = owner.viewBinding.recyclerView.layoutManager
        val linearLayoutManager = lm as? LinearLayoutManager
        
        if (linearLayoutManager == null) {
            owner.viewBinding.scrollToBottomBox.visibility = View.GONE
            return
        }
        
        val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
        // The list is scrolled down, so the box keeps its state.
        if (firstVisiblePosition > 0) {
            return
        }
        
        if (firstVisiblePosition == 0) {
            val firstView = linearLayoutManager.findViewByPosition(0)
            if (firstView != null) {
                val decoratedBottom = linearLayoutManager.getDecoratedBottom(firstView)
                // Example: a 1000px list whose item 0 ends at 400px leaves 600px, so the box
                // hides; a negative value means item 0 runs past the list's bottom and the box
                // stays.
                val extraSpace = linearLayoutManager.height - decoratedBottom
                if (extraSpace >= 0) {
                    owner.viewBinding.scrollToBottomBox.visibility = View.GONE
                }
            } else {
                owner.viewBinding.scrollToBottomBox.visibility = View.GONE
            }
            return
        }
        
        // Reached only for NO_POSITION, an empty list, which also hides the box.
        owner.viewBinding.scrollToBottomBox.visibility = View.GONE
    }
}

/** The AI image page's chat list, under the name the bottom hint reads it by. */
val FragmentBinding.recyclerView: RecyclerView get() = chatList
