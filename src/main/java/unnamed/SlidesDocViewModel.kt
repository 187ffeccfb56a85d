package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talmevan.kitcommon.log.LogHelper

internal class SlidesDocViewModel : ViewModel() {

    val controller: ActionDispatcher2

    init {
        val pptHelper = AppModules.clawPptHelper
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

    /** Set once the document page opened a finished document's page, so it is opened only once. */
    var hasNavigatedToFinished = false

    /** The template the next document-page revision keeps (see [setTemplateConfig]). */
    var templateConfig: String = ""
        private set

    /** Takes the template of the round that made the document on screen for the coming revision. */
    fun setTemplateConfig() {
        val state = controller.state.value
        templateConfig = StringResolver.findUserMessageByName(state.currentPptId, state.messages)?.options?.templateId.orEmpty()
    }

    /** Labels the reports of the coming send with the page it comes from ([entry]). */
    fun setLos(outlineId: String, entry: String) {
        controller.sender.reporter.extra = entry
        LogHelper.d("SlidesDocViewModel", "send from $entry outline=$outlineId")
    }
}
