package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The agent chat history panel's shared state (InterAgentFragment). */
class ChatHistoryViewModel : ViewModel() {
    /** A history action request; 1 asks to delete the chosen histories (PanelActionHandler kind 5). */
    val historyLiveData = MutableLiveData<Int?>()

    /** The one history a delete applies to; null means the batch selection. */
    val selectedHistory = MutableLiveData<HomeAgentHistoryBean?>()
}
