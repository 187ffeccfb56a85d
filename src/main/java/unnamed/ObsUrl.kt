/*
 * Wraps a trimmed URL as a Glide cache key; the disk cache digest, equality and hash all use that
 * string, so URLs differing only in outer whitespace share one entry.
 */
package unnamed

import com.bumptech.glide.load.Key
import java.security.MessageDigest

class ObsUrl(origin: String) : Key {
    val url: String = origin.trim()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(url.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ObsUrl && url == other.url

    override fun hashCode(): Int = url.hashCode()

    override fun toString(): String = "ObsUrl($url)"
}
