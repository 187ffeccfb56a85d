/*
 * Picks a right-aligned chat position from what is visible in a nested chat list and stores it as
 * the session record's pendingCount. Data goes from the outer recycler's holder to its inner
 * chat_list and to the session found through the holder's kHistory. A missing holder,
 * LinearLayoutManager or session ends the call with nothing written.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatGravity

class ChatScrollUpdater(private val presenter: HomeFragment2, private val position: Int) {

    suspend fun update() {
        val rv = presenter.viewBinding.chatRecycler
        val holder = rv.findViewHolderForLayoutPosition(position)
        if (holder == null || holder !is SealViewHolder) {
            return
        }
        val list = holder.itemView.findViewById<RecyclerView>(R.id.chat_list)
        val manager = list.layoutManager
        val linearLayoutManager = manager as? LinearLayoutManager
        if (linearLayoutManager == null) {
            return
        }
        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
        val record = holder.kHistory?.let { history ->
            presenter.chatViewModel!!.sessionCoordinator.sessionFor(history)
        }
        if (record == null) {
            return
        }
        val items = record.chatContents
        var firstGravityPos = -1
        var idx = 0
        val gravityChats = ArrayList<PptDraftState>()
        var lastGravityPos = 0
        // last right-aligned position seen before the first visible item
        var anchorGravityPos = 0
        // Only items up to lastVisible are scanned. lastGravityPos is updated before the range
        // check, so the anchor can be firstVisible itself, and it stays 0 if no RIGHT item comes
        // first.
        items.forEach { item ->
            if (idx > lastVisible) return@forEach
            val chat = item as PptDraftState
            if (chat.status == ChatGravity.RIGHT.type) {
                lastGravityPos = idx
            }
            if (idx in firstVisible..lastVisible) {
                if (firstGravityPos == -1 && chat.status == ChatGravity.RIGHT.type) {
                    firstGravityPos = idx
                }
                if (gravityChats.isEmpty()) {
                    anchorGravityPos = lastGravityPos
                }
                gravityChats.add(chat)
            }
            idx++
        }
        if (gravityChats.isEmpty()) {
            return
        }
        val pos = firstGravityPos
        // Example: visible range 3..6 with RIGHT items at 1 and 5 gives anchor 1 and
        // firstGravityPos 5. With no RIGHT item in view, the anchor is stored.
        if (pos == -1) {
            record.pendingCount = anchorGravityPos
            return
        }
        val inner = list.findViewHolderForAdapterPosition(pos)
        val topOffset = inner?.itemView?.top
        // A null holder, or a top at or below two thirds of the list height, falls back to the
        // anchor. For example, height 900 gives a 600 cut-off, so top 100 stores 5 and top 700
        // stores 1.
        if (topOffset != null && topOffset < 0 || topOffset != null && topOffset < list.height * 2 / 3.0f) {
            record.pendingCount = firstGravityPos
        } else {
            record.pendingCount = anchorGravityPos
        }
    }
}
