package unnamed

import androidx.fragment.app.FragmentManager
import com.solrodor.kmzs.business.main.MainActivity
import com.solrodor.kmzs.business.main.histroy.RecentConversationFrag

/** Reloads the session list of every history page (RecentConversationFrag) this activity shows. */
fun MainActivity.onHistoryRefresh() {
    fun refresh(manager: FragmentManager) {
        for (child in manager.fragments) {
            if (child is RecentConversationFrag && child.isAdded && child.view != null) {
                (child.fragmentView as? HistoryFragment)?.startLoadChatHistory()
            }
            if (child.isAdded) refresh(child.childFragmentManager)
        }
    }
    refresh(supportFragmentManager)
}
