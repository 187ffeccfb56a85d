/*
 * Defines a Glide memory option, which Glide leaves out of disk cache keys.
 */
package unnamed

import com.bumptech.glide.load.Option

abstract class ImageCacheConfig {
    companion object {
        /**
         * 内存缓存
         */
        val memoryCacheKey: Option<String> = Option.memory("com.solrodor.kmzs.glide.MEMORY_CACHE_ID")
    }
}
