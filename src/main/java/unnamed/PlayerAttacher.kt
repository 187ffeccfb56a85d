package unnamed

/** Gives the media pager's holders the detail page that owns the shared player and the files. */
class PlayerAttacher(val controller: ClawMediaDetailController) {
    val host: ClawMediaDetailController get() = controller

    /**
     * A long press on a page opens the bottom menu for the shown file: share (ChatShareLambda 2)
     * or save to the device (ChatShareLambda 1).
     */
    fun onItemLongClick() {
        val activity = controller.activity as? BaseViewBindingActivity ?: return
        ModeDialog(activity, { ChatShareLambda(controller, 2)() }, { ChatShareLambda(controller, 1)() }).show()
    }
}
