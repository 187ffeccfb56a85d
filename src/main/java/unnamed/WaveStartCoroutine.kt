/*
 * After a one-second delay, sets the wave view's volume level to 2 and then marks the wave as
 * started.
 */
package unnamed

import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.widget.VoiceWaveView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.startWave(view: VoiceAsrView) {
    delay(1000)
    (view.binding.waveView as VoiceWaveView).setVolumeLevel(2)
    view.waveStarted = true
}
