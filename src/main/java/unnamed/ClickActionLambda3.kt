package unnamed

import android.view.View
import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import kotlin.jvm.internal.Lambda

/**
 * classId picks the action: 0 finishes the host activity, 1 shares the audio, and any other value
 * toggles playback.
 */
class ClickActionLambda3(val fragment: AudioPlayFragment, private val classId: Int) :
    Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(p1: View) {
        when (this.classId) {
            0 -> this.fragment.hostActivity().finish()
            1 -> {
                val viewModel = this.fragment.viewModel
                // While a share is already running the click does nothing, so repeated taps never
                // start parallel shares.
                if (!viewModel.uiState.value.sharing) {
                    val mediaUrl = viewModel.mediaUrl
                    // A null or blank URL shows a failure toast instead of launching.
                    if (mediaUrl != null && !mediaUrl.isBlank()) {
                        CoroutineLauncher.launch(
                            viewModel.viewModelScope,
                            null,
                            null,
                            AudioShareLambda(viewModel, mediaUrl, null),
                            3
                        )
                    } else {
                        viewModel.uiEvents.post(ToastMessageEvent(R.string.str_claw_audio_share_failed))
                    }
                }
            }

            else -> this.fragment.viewModel.togglePlayback()
        }
    }
}
