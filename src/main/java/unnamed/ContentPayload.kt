/*
 * Holds an untyped item list as a ContentBase, printed as Content(items=...).
 */
package unnamed

internal data class ContentPayload(
    val items: List<*>,
) : ContentBase() {
    override fun toString(): String = "Content(items=$items)"
}
