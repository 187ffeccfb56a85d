/*
 * Success result of a download, holding the file's uri and a display path.
 */
package unnamed

import android.net.Uri

data class UriSuccessResult(
    val uri: Uri,
    val displayPath: String
) : DownloadOutcome() {
    override fun toString(): String = "Success(uri=$uri, displayPath=$displayPath)"
}
