/*
 * A successful DownloadResult holding the path, with data-class equality on that path.
 */
package unnamed

data class DownloadOk(val path: String) : DownloadResult()
