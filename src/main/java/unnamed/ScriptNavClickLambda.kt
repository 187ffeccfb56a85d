/*
 * Handles clicks on the video-script page. Kind 0 pops the host fragment's back stack. Any other
 * kind acts only while the script view model reports hasReadySlotWhileGenerating and the current
 * destination is carryVideoScriptFragment. In that case it logs a commerce_step2_click event and
 * then navigates to the confirm screen.
 */
package unnamed

import android.view.View
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.R

class ScriptNavClickLambda(
    val owner: CarryVideoScriptFragment,
    val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> owner.hostFragment().findNavController().popBackStack()
            else -> {
                if (owner.scriptViewModel.hasReadySlotWhileGenerating) {
                    val navController = owner.hostFragment().findNavController()
                    val dest = navController.currentDestination
                    // The tap is skipped when there is no destination or the controller is on
                    // another page, for example after an earlier tap already navigated, so the
                    // event is neither logged nor repeated.
                    if (dest == null || dest.id != R.id.carryVideoScriptFragment) {
                        return
                    }
                    val slots = owner.scriptViewModel.slotManager.getSelected()
                    val nonReqSlots = VideoScriptViewModel.filterNonRequirementBlocks(slots)
                    val segmentCount = nonReqSlots.size
                    val strategy = owner.scriptViewModel.strategy.getTransport()
                    val channel = LinkUtils.channelSourceLabel(strategy)
                    val readySlots = owner.scriptViewModel.readySlots
                    // At least 1 is reported, so 0 ready slots still sends "1".
                    val videoTotalCount = readySlots.size.coerceAtLeast(1)
                    Analytics.trackEventWithDefaults(
                        "commerce_step2_click",
                        mapOf(
                            "segment_count" to segmentCount.toString(),
                            "mode" to channel,
                            "video_total_count" to videoTotalCount.toString(),
                        ),
                    )
                    val navController1 = owner.hostFragment().findNavController()
                    navController1.navigate(R.id.action_script_to_confirm)
                }
            }
        }
    }
}
