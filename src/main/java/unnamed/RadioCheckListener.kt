/*
 * Routes a radio-group check change to one of four screens by kind, casting target to the matching
 * type, so a mismatched pair throws ClassCastException. Kinds 0 and 1 hand off to renewal
 * activities, while 2 and any other kind set the video audio flag from whether disableAudio was
 * checked, then refresh the UI and cost.
 */
package unnamed

import android.widget.RadioGroup
import com.base.subscribe.module.renewal.RenewalManagerActivity
import com.base.subscribe.template.SubDefaultRenewalManagerActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.dialog.DetailReEditDialog

// One listener for several radio groups; kind selects the target.
class RadioCheckListener(
    private val kind: Int,
    private val target: Any,
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (kind) {
            0 -> (target as RenewalManagerActivity).onRenewalModeChanged(group, checkedId)
            1 -> (target as SubDefaultRenewalManagerActivity).onRenewalCheckChanged(group, checkedId)
            2 -> {
                val frag = target as GenVideoFragment2
                // Any id other than disableAudio counts as enabling audio, and the label shows the
                // yes string.
                if (checkedId == R.id.disableAudio) {
                    // Only the audio flag of the config changes.
                    VideoConfigViewModel.updateConfig(VideoConfigPicker) { audio = false }
                    frag.binding.tvAudioTag.text = ChatUtils.getFormattedString(R.string.str_select_video_audio_format, arrayOf<Any>(ChatUtils.getString(R.string.str_no)))
                } else {
                    VideoConfigViewModel.updateConfig(VideoConfigPicker) { audio = true }
                    frag.binding.tvAudioTag.text = ChatUtils.getFormattedString(R.string.str_select_video_audio_format, arrayOf<Any>(ChatUtils.getString(R.string.str_yes)))
                }
                // Durations are recomputed from the stored resolution after the audio change.
                frag.updateDurationsForResolution(VideoGenPrefs.getInstance().getVideoConfigs().resolution)
                frag.updateCostPoint()
            }
            else -> {
                val dialog = target as DetailReEditDialog
                // This writes the dialog's own config rather than the shared view model.
                dialog.videoConfigs.audio = checkedId != R.id.disableAudio
                dialog.bindVideoUi()
                dialog.updateCostPoint()
            }
        }
    }
}
