/*
 * Handles a click on one chip of a PptChipBar, with index choosing the chip: 0 flips thinking, 1
 * flips web search, and any other index passes the current params to onSlidesClick.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.business.aippt.view.PptChipBar

class ChipBarClickListener(
    val chipBar: PptChipBar,
    val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val createParams = chipBar.createParams
                // The flag is flipped in place on the shared params object, then the chip is
                // redrawn from the new value and that same object goes to onChipChanged, which is
                // skipped when null.
                createParams.thinkEnable = !createParams.thinkEnable
                PptChipBar.updateChip(chipBar.thinkChip, chipBar.createParams.thinkEnable)
                chipBar.onChipChanged?.invoke(chipBar.createParams)
            }
            1 -> {
                val createParams = chipBar.createParams
                createParams.webSearchEnable = !createParams.webSearchEnable
                PptChipBar.updateChip(chipBar.webSearchChip, chipBar.createParams.webSearchEnable)
                chipBar.onChipChanged?.invoke(chipBar.createParams)
            }
            else -> {
                chipBar.onSlidesClick?.invoke(chipBar.createParams)
            }
        }
    }
}
