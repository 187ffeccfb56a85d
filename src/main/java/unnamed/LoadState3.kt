package unnamed

/** Load state of one template tab: nothing asked yet, loading, loaded, or failed. */
enum class LoadState3 {
    Idle,
    Loading,
    Success,
    Error,
}
