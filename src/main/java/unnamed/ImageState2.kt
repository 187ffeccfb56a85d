package unnamed

/** State of a template preview picture: nothing to show, loading, or shown. */
enum class ImageState2 {
    EMPTY,
    LOADING,
    SHOWN,
}
