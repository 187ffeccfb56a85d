/*
 * Awaits the default PPT template prefetch and discards any thrown failure.
 */
package unnamed

class FetchPptTemplateAction {
    suspend fun fetchPptTemplate() {
        runCatching {
            AiPptDefaultTemplateManager.prefetchDefaultTemplate().await()
        }
    }
}
