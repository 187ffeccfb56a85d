/*
 * Type 0 dismisses the tip; any other type dismisses a showing tip's popup once its anchor view
 * can't be found.
 */
package unnamed

class PopupDismissRunnable(private val context: DragTipPopup, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> context.dismissTip()
            else -> {
                if (context.state != TipState.SHOWING) return
                if (context.findAnchorView() == null) context.popup?.dismiss()
            }
        }
    }
}
