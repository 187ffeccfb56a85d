package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State the chat history sheet shares with the list it hosts: the search keyword typed in the
 * sheet, null when the search is cleared.
 */
class HistorySharedViewModel : ViewModel() {
    val searchKeyword = MutableLiveData<String?>()
}
