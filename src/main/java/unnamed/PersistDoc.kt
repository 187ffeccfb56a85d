/*
 * A persist operation that carries a single DocCard item.
 */
package unnamed

internal data class PersistDoc(val item: DocCard) : PersistOperation()
