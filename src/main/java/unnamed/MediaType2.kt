package unnamed

/** The kind of media a file is saved or shared as: a picture or a video. */
enum class MediaType2 {
    IMAGE,
    VIDEO,
}
