/*
 * Holds a multi-solve session and exposes its UI state and elapsed-seconds views, plus a feedback
 * list fetched once from the API and cached. Clearing the ViewModel cancels the session.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.talmevan.kitcommon.log.LogHelper

class SolveResultViewModel : ViewModel() {
    val session = SessionManagerMultiSolve()
    val feedbackList: ArrayList<Any> = ArrayList()
    val uiStateFlow = session.uiStateView
    val elapsedSecondsFlow = session.elapsedSecondsView

    @Suppress("UNCHECKED_CAST")
    suspend fun loadFeedbackList(): MutableList<Any> {
        // A non-empty cache returns without a call, while an empty one refetches on each call.
        if (feedbackList.isNotEmpty()) return feedbackList
        val fetched = runCatching { kmzs.apiService().listChatFeedback() }
            .onFailure { LogHelper.e("SolveResultViewModel", "fetch solve feedback list fail: ${it.message}") }
            .getOrNull()
            ?.takeIf { it.message.code == 200 }
            ?.let { it.result as List<String>? }
            .orEmpty()
        // A failed call, non-200 code or empty result keeps the old list.
        if (fetched.isNotEmpty()) {
            feedbackList.clear()
            feedbackList.addAll(fetched)
        }
        return feedbackList
    }

    override fun onCleared() {
        session.cancel()
        super.onCleared()
    }
}
