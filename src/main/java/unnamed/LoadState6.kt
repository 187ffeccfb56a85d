package unnamed

/** Load state of the claw automation list page: loading, shown, or failed. */
enum class LoadState6 {
    LOADING,
    READY,
    ERROR
}
