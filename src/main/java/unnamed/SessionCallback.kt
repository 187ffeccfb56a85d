package unnamed

import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatStreamBean
import kotlinx.coroutines.launch

    /**
     * A callback class that processes events from a chat session.
     * This class implements [ChatRequestJob] and is responsible for handling different
     * session events like start, message receipt, error, and closure.
     *
     * @property kind Selects the host type: 0 = [SealViewHolder], 1 = [HomeFragment2], other = [ChatDetailFragment2].
     * @property owner The host whose views are updated.
     */
    class SessionCallback(private val kind: Int, private val owner: Any) : ChatRequestJob {
        /**
         * Callback invoked when a chat session is closed.
         *
         * @param sessionRepository The chat session that was closed.
         * @param close The event containing information about the session closure.
         */
        override fun onClosed(sessionRepository: ChatSession, close: ClosedEvent2) {
            // kind decides how owner is cast; a kind that doesn't match the owner's type throws
            // ClassCastException.
            when(kind) {
                0 -> {
                    val holder = owner as SealViewHolder
                    holder.binding.loading.visibility = View.GONE
                }
                1 -> {
                    val home = owner as HomeFragment2
                    // While the coordinator is busy, close is skipped entirely: no closed event,
                    // screen stays awake, nothing tracked, send button untouched.
                    if (home.chatViewModel?.sessionCoordinator?.isBusy() == true) {
                        return
                    }
                    // Runs in the fragment's lifecycle scope, so it is cancelled if that lifecycle
                    // is destroyed first.
                    home.fragment.lifecycleScope.launch {
                        ChatStreamEvents.onStreamClosed()
                    }

                    // Undoes the keep-screen-on flag set in onStart.
                    home.fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                    // Only a close records dialogue_success; onError tracks nothing.
                    Analytics.trackEventSimple("dialogue_success")
                    home.updateSendButton()
                }
                else -> {
                    val detail = owner as ChatDetailFragment2
                    val binding = detail.binding
                    binding?.progressBar?.visibility = View.GONE
                }
            }
        }

        /**
         * Callback invoked when an error occurs in the chat session.
         *
         * @param sessionRepository The chat session where the error occurred.
         * @param error The event containing information about the error.
         */
        override fun onError(sessionRepository: ChatSession, error: FailureResult2) {
            when(kind) {
                0 -> {
                    val holder = owner as SealViewHolder
                    holder.binding.loading.visibility = View.GONE
                }
                1 -> {
                    val home = owner as HomeFragment2
                    // Same busy guard as onClosed, which leaves the screen-on flag set.
                    if (home.chatViewModel?.sessionCoordinator?.isBusy() == true) {
                        return
                    }
                    home.fragment.lifecycleScope.launch {
                        ChatStreamEvents.onStreamError()
                    }
                    home.fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    home.updateSendButton()
                }
                else -> {
                    val detail = owner as ChatDetailFragment2
                    val binding = detail.binding
                    binding?.progressBar?.visibility = View.GONE
                }
            }
        }

        /**
         * Callback invoked when a message is received from the chat session.
         *
         * @param sessionRepository The chat session from which the message was received.
         * @param msg The received stream message.
         */
        override fun onMessage(sessionRepository: ChatSession, msg: ChatStreamBean) {
            when(kind) {
                0 -> {
                    val holder = owner as SealViewHolder
                    holder.binding.loading.visibility = View.VISIBLE
                }
                // The home host does nothing per message.
                1 -> {
                }
                else -> {
                    val detail = owner as ChatDetailFragment2
                    val binding = detail.binding
                    // onMessage can fire many times, so visibility is written only when it isn't
                    // already visible.
                    if (binding?.progressBar?.visibility != View.VISIBLE) {
                        binding?.progressBar?.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Callback invoked when a chat session starts.
         */
        override fun onStart() {
            when(kind) {
                0 -> {
                    val holder = owner as SealViewHolder
                    holder.binding.loading.visibility = View.VISIBLE
                }
                1 -> {
                    val home = owner as HomeFragment2
                    // Cleared so the new stream does not carry over the previous message.
                    home.lastMessage = null
                    home.viewBinding.ivInputOperate.setImageDrawable(ChatUtils.getDrawable2(R.drawable.ic_stop))
                    // Cleared again in onClosed or onError, except when the coordinator is busy.
                    home.fragment.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                else -> {
                    val detail = owner as ChatDetailFragment2
                    val binding = detail.binding
                    binding?.progressBar?.visibility = View.VISIBLE
                }
            }
        }
    }
