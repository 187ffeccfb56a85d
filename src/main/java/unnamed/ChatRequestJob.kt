package unnamed

import com.solrodor.kmzs.bean.ChatStreamBean

/**
 * Listener of one chat request (ChatHomeViewModel.chatRequestJob and each session's observers):
 * started, stream opened, each stream message, failed, and closed. Every callback defaults to
 * doing nothing.
 */
interface ChatRequestJob {
    fun onStart() {}

    fun onOpen(session: ChatSession, open: OpenResponseResult) {}

    fun onMessage(session: ChatSession, msg: ChatStreamBean) {}

    fun onError(session: ChatSession, error: FailureResult2) {}

    fun onClosed(session: ChatSession, close: ClosedEvent2) {}
}
