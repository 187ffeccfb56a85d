/*
 * Suspends while PresignStore resolves the raw text into a URL; the result may be null.
 */
package unnamed

private suspend fun resolveText(rawText: String): String? {
    return PresignStore.resolveUrl(rawText)
}
