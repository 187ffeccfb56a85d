/*
 * Only requestId and kind are required; seq and model have defaults.
 */
package unnamed

data class SlidesSourceItem(
    val requestId: String,
    val seq: Int = 0,
    val kind: String,
    val model: String = "",
)
