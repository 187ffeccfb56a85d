/*
 * Routes clicks on the audio player page by a numeric kind: 0 closes the hosting activity, 1
 * starts sharing the current media, and any other value toggles playback. Sharing launches a
 * coroutine in the view model's scope, but only when no share is already running and the media URL
 * is non-blank. Otherwise a share-failed message is posted as a one-off event.
 */
package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.MutableSharedFlow

class AudioPlayClickAction(val fragment: AudioPlayFragment, private val classId: Int) :
    Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(p1: View) {
        when (this.classId) {
            0 -> this.fragment.hostActivity().finish()
            1 -> {
                val viewModel = this.fragment.getViewModel()
                // While a share is in progress the click does nothing, so repeated taps don't
                // start a second share.
                if (!viewModel.uiState.value.sharing) {
                    val mediaUrl = viewModel.mediaUrl
                    if (mediaUrl != null && !mediaUrl.isBlank()) {
                        CoroutineLauncher.launch(
                            viewModel.viewModelScope,
                            null,
                            null,
                            AudioShareLambda(viewModel, mediaUrl, null),
                            3
                        )
                    } else {
                        // A null, empty or whitespace-only URL posts the failure message instead
                        // of launching the share.
                        viewModel.uiEvents.post(ToastMessageEvent(R.string.str_claw_audio_share_failed))
                    }
                }
            }

            else -> this.fragment.getViewModel().togglePlayback()
        }
    }
}

/** The page's player view model. */
private fun AudioPlayFragment.getViewModel(): AudioPlayerViewModel = viewModel

/** The player's one-off events, which the page shows. */
private val AudioPlayerViewModel.uiEvents: MutableSharedFlow<PlayerEvent> get() = events

/** Posts [event] to the page (dropped when the buffer is full). */
private fun MutableSharedFlow<PlayerEvent>.post(event: PlayerEvent) {
    tryEmit(event)
}

/** A message for the page to show. */
private typealias ToastMessageEvent = ErrorEvent
