/*
 * Saves the current session, finishes the host activity unless isFinish is true, then resets and
 * clears a choice record that came from the synced database.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ChoiceRecordBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The 50 ms delay runs after persistCurrentSession returns and before the activity is finished;
 * runCatching discards any exception thrown by finish.
 */
suspend fun ChatFragment.clearSyncedChoiceRecord(isFinish: Boolean) {
    persistCurrentSession()
    delay(50) // wait

    if (!isFinish) {
        kotlin.runCatching {
            fragmentBinder.activity?.finish()
        }
    }
    val choiceVM = modeViewModel ?: return
    if (choiceVM.eventLiveData.value?.isFromSyncDb() == true) {
        // The empty bean is set first; clearWithChatId then runs asynchronously in the view
        // model's own scope.
        choiceVM.eventLiveData.value = ChoiceRecordBean()
        choiceVM.viewModelScope.launch {
            choiceVM.clearWithChatId()
        }
    }
}
