package unnamed

/**
 * After five seconds, clears bottomNoticeShown and refreshes the scroll-to-bottom button.
 */
suspend fun resetAfterDelay(owner: GenVideoFragment2) {
    Coroutines.delay(5000L)
    owner.bottomNoticeShown = false
    owner.updateScrollToBottomButton()
}
