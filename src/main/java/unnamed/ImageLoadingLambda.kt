package unnamed

import com.bumptech.glide.Glide

/**
 * Result is whatever the final get() returns, hence Any?.
 */
internal fun loadImageBlock(
    fragment: ChatModelFragment,
    imageSource: AskFile,
): suspend TaskScope.() -> Any? = {
    Glide
        .with(fragment.glideContext())
        .asBitmap()
        .load(imageSource.source())
        .submit()
        .get()
}
