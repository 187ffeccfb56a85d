package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.ShareResBean

/**
 * Activity-scoped state of the main screen, shared by its controller and its tab pages.
 */
class HomeViewModel : ViewModel() {
    /**
     * The latest content shared into the app; a page that consumes it sets it back to null.
     */
    val shareData = MutableLiveData<ShareResBean?>()

    /**
     * Index of the bottom tab shown; 0 is home.
     */
    val selectedTab = MutableLiveData(0)

    /**
     * Non-zero while a page runs a full-screen feature; tab changes are blocked meanwhile.
     */
    val ultraFeatureState = MutableLiveData(0)

    // ---- chat screen (HomeChatController, HomeFragment2) ----

    /** Whether the user picked one of several answering models to highlight. */
    val selectionEnabled = MutableLiveData(false)

    /** Index of the highlighted model; negative for none. */
    val selectedIndex = MutableLiveData(-1)

    /** Whether the chat detail view is showing. */
    val detailVisible = MutableLiveData(false)

    /** Page of the chat indicator; -1 hides it. */
    val indicatorIndex = MutableLiveData(-1)

    /** The models the chat currently answers with. */
    val models = MutableLiveData<Any?>()

    /** One-off chat events: scroll to bottom, progress, model selected, new chat, VIP changed. */
    val scrollEvent = MutableLiveData<Any?>()
    val progress = MutableLiveData<Any?>()
    val selectEvent = MutableLiveData<Any?>()
    val refreshEvent = MutableLiveData<Any?>()
    val vipEvent = MutableLiveData<Any?>()

    fun enableSelection() {
        if (selectionEnabled.value != true) selectionEnabled.value = true
    }

    fun selectChannel(index: Int) {
        selectedIndex.value = index
        selectEvent.value = index
    }

    /** Clears the model highlight and asks the chat page to start a new conversation. */
    fun startNewChat() {
        selectionEnabled.value = false
        selectedIndex.value = -1
        refreshEvent.value = System.currentTimeMillis()
    }
}
