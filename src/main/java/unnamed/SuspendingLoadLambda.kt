package unnamed

/**
 * Coroutine body that suspends in [ClawAskPresenter.streamSse] with the captured arguments.
 */
suspend fun suspendingLoadLambda(
    store: ClawAskPresenter,
    key: String,
    primary: OverlayListener,
    secondary: OverlayListener
) {
    // Returns only after streamSse returns; both listeners pass through unchanged.
    ClawAskPresenter.streamSse(store, key, primary, secondary)
}
