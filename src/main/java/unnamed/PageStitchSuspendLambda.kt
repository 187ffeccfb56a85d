/*
 * Stitches up to 50 page images into saved output on the IO dispatcher and reports progress at 5
 * and 100 percent. Any failure, an empty URL list or no saved file comes back as StitchFailure
 * instead of being thrown.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PageStitchSuspendLambda(
    context: Context,
    progressCallback: ProgressCallback?,
    nameStem: String,
    imageUrls: List<String>,
): StitchResultData {
    // take(50) runs after the filter, so entries that are filtered out don't count toward the cap
    // of 50.
    val validUrls = imageUrls.asSequence()
        .c(PageSortComparator(1))
        .map(PageUrlLambdas.imageUrlMapper)
        .filter(PageUrlLambdas.nonEmptyFilter)
        .toList()
        .take(50)
    if (validUrls.isEmpty()) {
        return StitchFailure(IllegalStateException("no page imageUrl available"))
    }

    progressCallback?.onProgress(5)

    val result = runCatching {
        withContext(Dispatchers.IO) {
            StitchImagesRoutine(1080, 12000, 83886080L, context, "SampleApp", nameStem, validUrls)
        }
    }.getOrElse { throwable ->
        return StitchFailure(throwable)
    }

    progressCallback?.onProgress(100)

    return result.uris.firstOrNull()?.let { uri ->
        UriSuccessResult(uri, result.displayPath)
    } ?: StitchFailure(IllegalStateException("stitch saved 0 file"))
}
