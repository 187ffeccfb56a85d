package unnamed

import androidx.activity.addCallback

/** Back finishes the player screen, as the back icon does; the callback goes with the screen. */
fun AudioPlayFragment.registerBackPressedCallback() {
    hostActivity().onBackPressedDispatcher.addCallback(hostActivity()) { hostActivity().finish() }
}

/** Draws each playback state (play/pause, position, duration, the sharing dialog). Never returns. */
suspend fun AudioPlayFragment.collectProgressFlow() {
    viewModel.uiState.collect { renderState(it) }
}

/** A track made ready to share (downloaded to the shared folder) opens the share sheet. */
suspend fun AudioPlayFragment.collectDownloadProgressFlow() {
    viewModel.eventFlow.collect { event ->
        if (event is ShareData) FileDirs.toShareUri(hostActivity(), event.file).shareUri(hostActivity(), event.mimeType)
    }
}

/** A failed load or download shows its message. */
suspend fun AudioPlayFragment.collectDownloadErrorFlow() {
    viewModel.eventFlow.collect { event ->
        if (event is ErrorEvent) ToastUtils2.showResource(event.messageRes)
    }
}
