package unnamed

import java.security.MessageDigest

/**
 * Cache key built from a trimmed URL.
 */
class ObsUrl(origin: String) : CacheContext {
    val url: String = origin.trim()

    /**
     * Digest, equals and hashCode all use the trimmed url, so keys agree.
     */
    override fun updateDigest(messageDigest: MessageDigest) {
        messageDigest.update(url.toByteArray(CacheContext.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ObsUrl && url == other.url

    override fun hashCode(): Int = url.hashCode()

    override fun toString(): String = "ObsUrl($url)"
}
