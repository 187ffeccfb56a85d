/*
 * Click handler for one row of VoiceSpeedPopup: indexes 0 to 2 pick levels ONE to THREE and any
 * other index picks FOUR. Each branch stores the level in the popup's speed, clears the old
 * selection before marking its own row, reports the level through onItemSelected and dismisses the
 * popup.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.VoiceSpeedLevel
import kotlin.jvm.internal.Lambda

class VoiceSpeedClick(val index: Int, val popup: VoiceSpeedPopup) : Lambda<Unit>(1), Function1<View, Unit> {

    public override fun invoke(it: View) {
        when(index) {
            0 -> {
                // Inside apply, speed, binding and the calls below resolve on the popup.
                popup.apply {
                    VoiceSpeedLevel.ONE.let { level ->
                        speed = level.level
                        // Clearing comes before marking, so only the tapped row stays selected.
                        clearSelection()
                        binding.speedOne.isSelected = true
                        // The level is reported before dismiss, while the popup is still showing.
                        onItemSelected(level.level)
                        dismiss()
                    }
                }
            }
            1 -> {
                popup.apply {
                    VoiceSpeedLevel.TWO.let { level ->
                        speed = level.level
                        clearSelection()
                        binding.speedTwo.isSelected = true
                        onItemSelected(level.level)
                        dismiss()
                    }
                }
            }
            2 -> {
                popup.apply {
                    VoiceSpeedLevel.THREE.let { level ->
                        speed = level.level
                        clearSelection()
                        binding.speedThree.isSelected = true
                        onItemSelected(level.level)
                        dismiss()
                    }
                }
            }
            else -> {
                popup.apply {
                    VoiceSpeedLevel.FOUR.let { level ->
                        speed = level.level
                        clearSelection()
                        binding.speedFour.isSelected = true
                        onItemSelected(level.level)
                        dismiss()
                    }
                }
            }
        }
    }
}
