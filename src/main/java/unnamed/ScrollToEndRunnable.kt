package unnamed

/** Scrolls the AI PPT chat list to its last row (posted to the list, so after its next layout). */
class ScrollToEndRunnable(val kind: Int, val fragment: AiPptChatFragment) : Runnable {
    override fun run() {
        val chatList = fragment.viewBinding.chatList
        val count = chatList.adapter?.itemCount ?: 0
        if (count > 0) chatList.scrollToPosition(count - 1)
    }
}
