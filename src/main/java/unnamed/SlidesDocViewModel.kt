package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

internal class SlidesDocViewModel : ViewModel() {

    val controller: ActionDispatcher2

    init {
        val pptHelper = AppModules.clawPptHelper2
        val remoteSource = SendUseCase()
        val dispatcher = ActionDispatcher(null)
        val outlineSubmitter = OutlineSubmitter()
        val exportManager = SlidesExportManager()
        val checkpointSync = AppModules.checkpointSync
        val docSync = SlidesDocSync(checkpointSync)
        val sender = ChatSender(remoteSource, dispatcher, outlineSubmitter, exportManager, docSync, checkpointSync, pptHelper)
        // The dispatcher runs in viewModelScope, so its work is cancelled when this ViewModel is
        // cleared.
        controller = ActionDispatcher2(viewModelScope, sender)
    }

    /** True while a reply of the foreground conversation is still being streamed. */
    fun existsStreamingReply(): Boolean =
        controller.state.value.messages.any { it is Reply && !it.done && !it.failed }

    /** Sends the last round again from the chat sheet, or resumes it when it can be resumed. */
    fun retryLast() = controller.dispatch(RetryEvent("", ChatSheetType.CHAT_SHEET))
}
