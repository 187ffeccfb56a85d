package unnamed

/** State of a template preview picture: nothing to show, loading, or shown. */
enum class PreviewImageState {
    EMPTY,
    LOADING,
    SHOWN,
}
