/*
 * Gathers state that a screen and its history list share: LiveData values the views observe, two
 * SharedFlows for one-off events, and a flag and repository set from outside.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class ModeViewModel(
    app: Application
) : AndroidViewModel(app) {
    val modeLiveData = MutableLiveData<Any>(EditModel.MODEL_NORMAL)
    val loadingLiveData = MutableLiveData<Any>()
    val busyLiveData = MutableLiveData<Any>(false)
    /**
     * With no replay or buffer, emit suspends until every subscriber takes the value, and a value
     * sent with no subscriber is lost.
     */
    val eventChannel = MutableSharedFlow<Any>()
    val eventLiveData = MutableLiveData<Any>()
    var hasLoaded: Boolean = false
    /**
     * Buffered without practical limit, so emit does not suspend; with replay 0, values sent while
     * nobody collects are not kept.
     */
    val dropChannel = MutableSharedFlow<Any>(0, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST)
    val selectedIndex = MutableLiveData<Any>()
    /**
     * Must be assigned before first read, or the read throws.
     */
    lateinit var repository: ChatHomeViewModel
    val sizeLiveData = MutableLiveData<Any>()
    val errorLiveData = MutableLiveData<Any>()

    /** Asks the history list to load again, and to delete its selected sessions. */
    val refreshEvent = MutableLiveData<Any>()
    val deleteEvent = MutableLiveData<Any>()

    /** Whether the history list can enter batch edit (it has rows). */
    val batchEditEnabled = MutableLiveData<Boolean>(false)

    fun resetSelection() = resetSelection(this)

    companion object {
        @JvmStatic
        fun resetSelection(ab: ModeViewModel) {
            // Resets to index 0, not to null.
            ab.selectedIndex.value = 0
        }
    }
}
