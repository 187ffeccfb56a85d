package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The chat page state the session history list follows: the id of the session now open. The
 * history reloads its list whenever it changes, so the open session is shown current.
 */
class ChatViewModel : ViewModel() {
    val currentSession = MutableLiveData<String?>()
}
