/*
 * Handles clicks for two audio controls of VideoDetailFragment2, chosen by index: index 0 sets the
 * audio switch's checked state from isPrepared, and any other index toggles sound only when the
 * entry has audio.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Lambda

class AudioToggleClickLambda(val owner: VideoDetailFragment2, val index: Int) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(view: View) {
        when (index) {
            0 -> {
                owner.viewModel.audioSwitch.isChecked = !owner.isPrepared
            }
            else -> {
                if (owner.entry?.audio == true) {
                    owner.audioEnabled = !owner.audioEnabled
                    // Volume is 0 only when the entry has audio and audioEnabled has just been
                    // turned off; every other case plays at full volume.
                    owner.player?.volume = if (owner.entry?.audio == true && !owner.audioEnabled) 0f else 1f
                    owner.updateAudioButton()
                }
            }
        }
    }
}
