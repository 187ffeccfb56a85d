package unnamed

import com.bumptech.glide.load.model.GlideUrl

/**
 * GlideUrl that loads the presigned url but uses the original OBS url as its cache key.
 */
class ObsPresignedUrl(signedUrl: String, private val origin: String) : GlideUrl(signedUrl) {
    override fun getCacheKey(): String = origin
}
