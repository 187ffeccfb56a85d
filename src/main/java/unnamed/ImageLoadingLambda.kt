package unnamed

/**
 * Result is whatever the final get() returns, hence Any?.
 */
internal fun loadImageBlock(
    fragment: ChatModelFragment,
    imageSource: AskFile,
): suspend TaskScope.() -> Any? = {
    com.bumptech.glide.a
        .g(fragment.glideContext())
        .b()
        .H(imageSource.source())
        .I()
        .get()
}
