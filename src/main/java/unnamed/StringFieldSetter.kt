/*
 * Writes a string into the adapter: kind 0 sets draftTitle, and any other kind sets draftPoints.
 */
package unnamed

class StringFieldSetter(private val target: PageListAdapter, private val kind: Int) : (String) -> Unit {
    override fun invoke(value: String) = when (kind) {
        0 -> { target.draftTitle = value }
        else -> { target.draftPoints = value }
    }
}
