/*
 * Passes each generating flag to the owner fragment's input view through setGenerating.
 */
package unnamed

import com.solrodor.kmzs.widget.CommInputView

class GeneratingStateCollector(val owner: AiPptChatFragment) {

    fun collect(generating: Boolean) {
        (owner.getViewBinding2().inputView as CommInputView).setGenerating(generating)
    }
}
