package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

internal class SlidesDocViewModel : ViewModel() {

    val controller: ActionDispatcher2

    init {
        val pptHelper = AppModules.clawPptHelper2
        val remoteSource = PptRemoteDataSource(pptHelper)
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
}
