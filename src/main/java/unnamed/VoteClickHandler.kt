/*
 * Handles clicks on a chat item's reference and vote controls. It posts EventBus messages for the
 * item at position and calls the adapter listener when one is set.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.eventbus.EventMsg

/**
 * Mode 0 passes the items on, 1 posts event 7, 2 toggles the up vote, and any other value handles
 * a down vote. position must be a valid index into chatContents.
 */
class VoteClickHandler(
    private val holder: ChatAdapter2,
    private val position: Int,
    private val mode: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (mode) {
            // chatContents[position] is read at click time, so a list that has shrunk below
            // position makes it throw.
            0 -> holder.adapterListener?.onReferencesClick(
                holder.chatContents[position].items
            )
            1 -> EventBusHolder.bus().post(EventMsg(7, holder.chatContents[position]))
            2 -> {
                // Example: a count equal to UP's status becomes UNKNOWN, and any other count,
                // including DOWN, becomes UP. Event 5 and onVoteUp follow in both cases.
                if (holder.chatContents[position].count == VoteStatus.UP.status) {
                    holder.chatContents[position].count = VoteStatus.UNKNOWN.status; // 取消
                } else {
                    holder.chatContents[position].count = VoteStatus.UP.status;
                }
                EventBusHolder.bus().post(EventMsg(5, holder.chatContents[position]))
                holder.adapterListener?.onVoteUp(holder.chatContents[position])
            }
            else -> {
                // Only clearing writes count here: DOWN becomes UNKNOWN and event 5 is posted. Any
                // other count is left unchanged, and event 6 is posted instead.
                if (holder.chatContents[position].count == VoteStatus.DOWN.status) {
                    holder.chatContents[position].count = VoteStatus.UNKNOWN.status; // 取消
                    EventBusHolder.bus().post(EventMsg(5, holder.chatContents[position]))
                } else {
                    EventBusHolder.bus().post(EventMsg(6, holder.chatContents[position]))
                }
                // onVoteDown runs on both paths, after the event is posted.
                holder.adapterListener?.onVoteDown(holder.chatContents[position])
            }
        }

    }
}
