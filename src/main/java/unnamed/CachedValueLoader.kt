package unnamed

class CachedValueLoader(private val key: String) {
    suspend fun load(): String {
        return try {
            PresignStore.fetchPresignedUrl(key)
        } finally {
            // The pending entry for the key is removed whether the fetch returns or throws.
            PresignStore.pendingFetches.remove(key)
        }
    }
}
