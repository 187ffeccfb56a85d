package unnamed

import com.talmevan.kitcommon.log.LogHelper

/**
 * The debug menu's question page query: the first page of the user's photo-solve sessions, as the
 * solve history loads it; logs each session and shows the count.
 */
class WrongQuestionPageTask {
    suspend operator fun invoke() {
        val page = SolveSyncRepository.fetchSessionPage("0")
        if (page == null) {
            ToastUtils2.showMessage("question page failed")
            return
        }
        page.items.forEach { LogHelper.e("DebugQuestion", "question item $it") }
        ToastUtils2.showMessage("question page size=${page.items.size} hasMore=${page.hasMore}")
    }
}
