/*
 * Handles the buttons on a chat answer, picking the branch by the action code fixed at
 * construction. Code 0 clears the answer views and asks for the answer to be regenerated, or asks
 * for login first. Codes 1 and 2 change the item's cPraise vote and redraw the holder. Any other
 * code flips the share selection. Each branch changes the ChatContent and its views first, then
 * posts an ActionEvent on adapter.eventChannel, so whatever reads that channel sees the updated
 * item.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.eventbus.EventMsg

class ActionClickListener(
    private val item: ChatContent,
    private val holder: ChatEntityViewHolder,
    private val adapter: AgentSessionAdapter,
    private val action: Int
) : (View) -> Unit {

    /**
     * Without an explicit code, action defaults to 0, so a listener built this way always takes
     * the regenerate branch.
     */
    constructor(holder: ChatEntityViewHolder, adapter: AgentSessionAdapter, item: ChatContent) :
        this(item, holder, adapter, 0)

    override fun invoke(view: View) {
        when (action) {
            // Regenerate: reset the answer views and send event 1004, or ask for login first
            0 -> {
                // A logged-out user only causes EventMsg 15 to be posted; the return comes before
                // any view is touched, so the old answer stays on screen.
                if (!UserSessionManager.isLoggedIn()) {
                    EventBusHolder.get().post(EventMsg(15, LoginEvent("dialogue")))
                    return
                }
                // The cast requires a ChatAnswerHolder for codes 0 to 2; any other holder type
                // throws ClassCastException here.
                val answerHolder = holder as ChatAnswerHolder
                answerHolder.contentRoot?.let {
                    it.isSelected = false
                }
                answerHolder.contentBox?.removeAllViews()
                answerHolder.thinkSection?.visibility = View.GONE
                answerHolder.voteAnimation?.progress = 0f
                answerHolder.voteButton?.isSelected = false
                // post never suspends; a slow collector loses the older event after the views
                // were already reset.
                adapter.eventChannel.post(ActionEvent(1004, item))
            }

            // Toggle the up vote
            1 -> {
                // UP goes to UNKNOWN, and any other value, DOWN included, goes to UP, so an up
                // vote replaces an existing down vote.
                item.cPraise = if (item.cPraise == VoteStatus.UP.status) {
                    VoteStatus.UNKNOWN.status
                } else {
                    VoteStatus.UP.status
                }
                (holder as ChatAnswerHolder).updateVoteState(item, animate = true)
                adapter.eventChannel.post(ActionEvent(1006, item))
            }

            // Clear an existing down vote, otherwise send event 1007
            2 -> {
                // Only removing a down vote happens here; on the 1007 path neither the item nor
                // the views change before posting.
                if (item.cPraise == VoteStatus.DOWN.status) {
                    item.cPraise = VoteStatus.UNKNOWN.status
                    (holder as ChatAnswerHolder).updateVoteState(item, animate = true)
                    adapter.eventChannel.post(ActionEvent(1006, item))
                } else {
                    adapter.eventChannel.post(ActionEvent(1007, item))
                }
            }

            // Toggle the share selection
            else -> {
                // The flag flips before the icon is picked, so the icon shows the new state;
                // shareIcon belongs to ChatEntityViewHolder, so this branch needs no cast.
                item.selected = !item.selected
                if (item.selected) {
                    holder.shareIcon?.setImageResource(R.drawable.ic_share_selected)
                } else {
                    holder.shareIcon?.setImageResource(R.drawable.ic_share_unselect)
                }
                adapter.eventChannel.post(ActionEvent(1008, item))
            }
        }
    }
}
