/*
 * Holds whether a download gets a watermark, with an optional url.
 */
package unnamed

data class DownloadWatermarkConfig(val addWatermark: Boolean, val url: String?)
