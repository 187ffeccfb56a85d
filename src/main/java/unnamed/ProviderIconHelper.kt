package unnamed

import com.bumptech.glide.RequestBuilder

/** Glide placeholders for model icons: the provider's own logo stands in until the icon loads or if it fails. */
object ProviderIconHelper {

    /**
     * [kind] names what [key] is ("provider"); the logo is looked up by [key], else by [provider].
     * Returns the same builder.
     */
    @JvmStatic
    fun withProviderIcon(provider: String?, kind: String, key: String?, request: RequestBuilder<*>): RequestBuilder<*> {
        val logo = ProviderIcons.getVideoModelIcon(key ?: provider ?: "")
        return request.placeholder(logo).error(logo)
    }
}
