package unnamed

/**
 * Brings the list to its last item and turns sticking to the bottom back on, so content that
 * arrives later keeps it there. [animated] scrolls smoothly; otherwise the list jumps.
 */
internal fun ToBottomButtonController.scrollToBottom(animated: Boolean) {
    recyclerView.stopScroll()
    layoutManager.stickyEnabled = true
    val last = adapter.itemCount - 1
    if (last < 0) return
    if (animated) recyclerView.smoothScrollToPosition(last) else recyclerView.scrollToPosition(last)
}
