/*
 * Forwards chat-reply item callbacks to a ChatSession for one of two hosts. Kind 0 pairs the
 * listener with a SealViewHolder and kind 1 with a ChatDetailFragment2; the public constructors
 * fix that pairing. Votes, copy, rating and sharing act the same for both kinds. The hosts differ
 * only in where the references dialog gets its context and in retry, where the seal host also
 * resets its animation.
 */
package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.launch

class ChatItemListener private constructor(
    val kind: Int,
    val viewModel: ChatSession,
    val host: Any
) : AdapterListener2 {

    constructor(viewModel: ChatSession, host: ChatDetailFragment2) : this(1, viewModel, host)
    constructor(host: SealViewHolder, viewModel: ChatSession) : this(0, viewModel, host)

    override fun onItemClick(vs: PptDraftState, position: Int) {}

    /**
     * A down-vote is sent only while the reply's count still equals VoteStatus.UNKNOWN's status,
     * so a reply that already has a vote is left unchanged. An up-vote below is sent with no such
     * check.
     */
    override fun onVoteDown(vs: PptDraftState) {
        when (kind) {
            0 -> {
                if (vs.count == VoteStatus.UNKNOWN.status) {
                    viewModel.updateChatVote(vs)
                }
            }
            else -> {
                if (vs.count == VoteStatus.UNKNOWN.status) {
                    viewModel.updateChatVote(vs)
                }
            }
        }
    }

    override fun onVoteUp(vs: PptDraftState) {
        when (kind) {
            0 -> viewModel.updateChatVote(vs)
            else -> viewModel.updateChatVote(vs)
        }
    }

    /**
     * Copy puts the reply's markdown text on the clipboard; a rating is stored like a vote. The
     * voice actions have no read-aloud request to act on here.
     */
    override fun onActionClick(vs: PptDraftState, action: ActionModel) {
        when (action.actionType) {
            ACTION_COPY -> ClipboardHelper.copyText(AppContextHolder.context, vs.pageTitle)
            ACTION_RATE -> viewModel.updateChatVote(vs)
        }
    }

    override fun onShareClick(view: View, vs: PptDraftState) {
        when (kind) {
            0 -> EventBusHolder.get().post(EventMsg(11, vs))
            else -> EventBusHolder.get().post(EventMsg(11, vs))
        }
    }

    /**
     * A null list opens no dialog. The cast of host is sound because each constructor sets kind
     * and host together.
     */
    override fun onReferencesClick(list: ArrayList<*>?) {
        when (kind) {
            0 -> {
                if (list != null) {
                    ReferenceSourceDialog((host as SealViewHolder).binding.root.context, list).show()
                }
            }
            else -> {
                if (list != null) {
                    ReferenceSourceDialog((host as ChatDetailFragment2).fragment.requireContext(), list).show()
                }
            }
        }
    }

    /**
     * Retry stops audio playback and launches a new chatRequestCoroutine in the home model's
     * viewModelScope. It stores the Job in streamJob, so the request lives as long as that view
     * model rather than the host. The seal host first cancels and resets its animation.
     */
    override fun onRetry() {
        when (kind) {
            0 -> {
                (host as SealViewHolder).cancelSealAnim()
                host.resetSealAnim(false)
                AudioPlayerManager.stop()
                viewModel.streamJob = viewModel.homeModel.viewModelScope.launch {
                    chatRequestCoroutine(viewModel)
                }
            }
            else -> {
                AudioPlayerManager.stop()
                viewModel.streamJob = viewModel.homeModel.viewModelScope.launch {
                    chatRequestCoroutine(viewModel)
                }
            }
        }
    }

    override fun onClear() {}
}
