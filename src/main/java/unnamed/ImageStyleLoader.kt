/*
 * Fetches text-to-image styles from the API. A successful, non-empty list is cached in preferences
 * as JSON and used. When the call throws or reports failure, the cached list is used instead. The
 * result, possibly empty, always goes to holder.events.
 */
package unnamed

/**
 * 图片风格列表请求实现。
 */
object ImageStyleLoader {

    suspend fun load(holder: ImageConfigHolder) {
        val result = runCatching { NetworkInterceptorConfig.apiService().listTextToImageStyles() }
        val data = mutableListOf<Any?>()

        if (result.isSuccess) {
            result.getOrNull()?.let { response ->
                if (response.isSus) {
                    val list = response.result
                    if (!list.isNullOrEmpty()) {
                        val store = GenImagePrefs.preferenceStore()
                        if (list.isNotEmpty()) {
                            store.putString("image_style_list", json.toJson(list))
                        }
                        data.addAll(list)
                    }
                } else {
                    GenImagePrefs.preferenceStore().imageStyleList
                        .takeIf { it.isNotEmpty() }
                        ?.let { data.addAll(it) }
                }
            }
        } else {
            GenImagePrefs.preferenceStore().imageStyleList
                .takeIf { it.isNotEmpty() }
                ?.let { data.addAll(it) }
        }

        // trySend does not suspend. An empty list is still sent; for example, a success with an
        // empty result sends [] without touching the cache.
        holder.events.trySend(FetchImageStylesSuccess(data))
    }
}
