package unnamed

/**
 * Holds the shared key for the memory cache, so every user refers to the same cache entry.
 */
abstract class ImageCacheConfig {
    companion object {
        /**
         * 内存缓存
         */
        val memoryCacheKey: CacheKey = CacheKey("com.solrodor.kmzs.glide.MEMORY_CACHE_ID", null, CacheKey.DEFAULT_TYPE)
    }
}
