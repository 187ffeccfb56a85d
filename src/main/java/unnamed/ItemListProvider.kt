/*
 * Kind 0 yields the dispatcher's current state, and any other kind yields that state followed by
 * every cache value.
 */
package unnamed

internal class ItemListProvider(private val dispatcher: ActionDispatcher2, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return dispatcher.state.value
            else -> return listOf(dispatcher.state.value) + dispatcher.caches.values
        }
    }
}
