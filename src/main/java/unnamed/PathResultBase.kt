package unnamed

/**
 * The result of fitting a local video under the upload size limit ([VideoSizeLimiter.limit]):
 * [OkPath] with the file to use, [MediaTooLarge] or [MediaUnavailable].
 */
sealed class PathResultBase

/** [PathResultBase] under the name VideoSizeLimiter gives it. */
typealias MediaSizeResult = PathResultBase

/** Even the transcoded copy is over the limit. */
object MediaTooLarge : PathResultBase() {
    override fun toString(): String = "TooLarge"
}

/** The file is missing or could not be transcoded. */
object MediaUnavailable : PathResultBase() {
    override fun toString(): String = "Failed"
}
