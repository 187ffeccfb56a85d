/*
 * Immutable ExpandItem holding a title, body text and a failed flag.
 */
package unnamed

internal data class ShowExpandText(
    val title: String,
    val body: CharSequence,
    val failed: Boolean,
) : ExpandItem()
