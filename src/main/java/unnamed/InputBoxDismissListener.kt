package unnamed

import android.content.DialogInterface

/**
 * Resets the arrow rotation of the home input box and clears the pending chat state
 * when the chosen models differ from the previous channels once the dialog is dismissed.
 */
class InputBoxDismissListener(
    private val source: String,
    private val owner: HomePreFragment,
    private val previousChannels: List<Any?>
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        val dialog = source
        val inputBox = owner
        val channels = previousChannels
        // The arrow turns back to 0° over 200 ms, but only for the home input box.
        if (dialog == "home_input_box") {
            val view = inputBox.binding?.ivArrow
            if (view != null) {
                val rotate = view.animate()?.rotation(0f)
                if (rotate != null) {
                    val setDuration = rotate.setDuration(200)
                    if (setDuration != null) {
                        setDuration.start()
                    }
                }
            }
        }
        val chosenModels = inputBox.historyModel.chosenModels
        // Order is ignored. The size check still flags a change when the same models appear a
        // different number of times.
        if (channels.size != chosenModels.size || channels.toSet() != chosenModels.toSet()) {
            ChatSessionState.lastSessionId = null
            ChatSessionState.lastTitle = ""
            ChatSessionState.pendingChat = null
        }
    }
}
