package unnamed

/**
 * Posted on the chat list after a layout-mode change (kind 22, the only kind built): once the
 * new layout has been applied the view model's layoutChanged flag is cleared again.
 */
class ViewModelRunnable(private val kind: Int, private val viewModel: ChatHomeViewModel) : Runnable {
    override fun run() {
        viewModel.layoutChanged.set(false)
    }
}
