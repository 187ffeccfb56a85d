/*
 * Updates the chat UI depending on whether a session still exists, rereading it by id from the
 * current DAO.
 */
package unnamed

import android.os.Bundle
import com.solrodor.kmzs.repository.db.entity.SessionEntity

class DeleteSessionLambda(private val sessionId: String, private val presenter: ChatSession,
                          private val chatViewModel: HomeFragment2) {

    suspend operator fun invoke() {
        val dao = UserDbManager.getCurrentTransferDao()
        val session: SessionEntity? = dao.getSession(sessionId)
        val m = chatViewModel
        // If the session is gone or flagged deleted, this clears the shown chat if it is active,
        // drops the session from ChatSessionState if it was the active one, and marks the menu
        // idle.
        if (session == null || session.deleted == 1) {
            if (presenter.isActive()) {
                presenter.clear()
                m.chatAdapter?.clearLoadingState()
                m.updateSendButton()
            }

            if (ChatSessionState.activeSessionId == sessionId) {
                ChatSessionState.activeSessionId = null
                ChatSessionState.activeSessionName = ""
                ChatSessionState.activeSessionData = null
            }

            m.getChatViewModel()?.postMenuState(isDoingSomething = false)
        } else {
            m.hideChatDetail(requery = true)
            val adapter = m.chatAdapter
            if (adapter != null) {
                val payload = Bundle().apply { putBoolean("reload_chat_content_list", true) }
                adapter.notifyDiffAll(payload)
            }
        }
    }
}
