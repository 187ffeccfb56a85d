/*
 * A persist operation that carries one outline card as its payload.
 */
package unnamed

internal data class PersistOutline(
    val item: OutlineCard
) : PersistOperation()
