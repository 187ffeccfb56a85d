/*
 * Shows a popup with four voice speed options and highlights the one matching the starting speed.
 * A tap on an option stores its level in speed, moves the highlight to that view, reports the
 * value through onItemSelected and dismisses the popup. clearSelection runs before every highlight
 * so that only one option is marked at a time.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.solrodor.kmzs.bean.VoiceSpeedLevel

class VoiceSpeedPopup(
    context: Context,
    var speed: Float,
    val onItemSelected: (Float) -> Unit
) : PopupWindow(context) {
    val binding = PopupVoiceSpeedBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The 6 dp shadow depth is converted to pixels, as elevation expects.
        elevation = 6.dpToPx().toFloat()
        // A null background leaves the whole look to the inflated layout.
        setBackgroundDrawable(null)
        isFocusable = true
        // With the popup focusable and outside touches enabled, a touch outside it or the back key
        // dismisses it.
        isOutsideTouchable = true

        clearSelection()
        // This is an exact float match against the levels, so a speed equal to none of ONE, THREE
        // or FOUR, including TWO itself, highlights the second option.
        when {
            speed == VoiceSpeedLevel.ONE.level -> {
                binding.speedOne.setSelected(true)
            }
            speed == VoiceSpeedLevel.THREE.level -> {
                binding.speedThree.setSelected(true)
            }
            speed == VoiceSpeedLevel.FOUR.level -> {
                binding.speedFour.setSelected(true)
            }
            else -> {
                binding.speedTwo.setSelected(true)
            }
        }
        // Every listener follows the same order: store the level, clear all highlights, highlight
        // the tapped view, report the new speed, then dismiss.
        binding.speedOne.setDebouncedClickListener {
            speed = VoiceSpeedLevel.ONE.level
            clearSelection()
            it.setSelected(true)
            onItemSelected.invoke(speed)
            dismiss()
        }
        binding.speedTwo.setDebouncedClickListener {
            speed = VoiceSpeedLevel.TWO.level
            clearSelection()
            it.setSelected(true)
            onItemSelected.invoke(speed)
            dismiss()
        }
        binding.speedThree.setDebouncedClickListener {
            speed = VoiceSpeedLevel.THREE.level
            clearSelection()
            it.setSelected(true)
            onItemSelected.invoke(speed)
            dismiss()
        }
        binding.speedFour.setDebouncedClickListener {
            speed = VoiceSpeedLevel.FOUR.level
            clearSelection()
            it.setSelected(true)
            onItemSelected.invoke(speed)
            dismiss()
        }
    }

    /**
     * Resets all four options so that the caller can mark a single one afterwards.
     */
    fun clearSelection() {
        binding.speedOne.isSelected = false
        binding.speedTwo.isSelected = false
        binding.speedThree.isSelected = false
        binding.speedFour.isSelected = false
    }
}
