package unnamed

/**
 * How an asset list loads: REFRESH starts over from the first page, LOAD_MORE appends the next
 * page, SYNC reloads what is shown without resetting the list.
 */
enum class LoadMode {
    REFRESH,
    LOAD_MORE,
    SYNC
}
