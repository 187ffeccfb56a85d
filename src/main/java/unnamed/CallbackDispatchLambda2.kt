/*
 * Forwards the item to the adapter's retry, doc or handoff callback for kind 0, 1 or any other
 * value; an unset callback does nothing.
 */
package unnamed


class CallbackDispatchLambda2(
    val owner: ItemAdapter,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (kind) {
            0 -> owner.onRetryClick?.invoke(item as ChatMessage2)
            1 -> owner.onDocClick?.invoke(item as ChatMessage2)
            else -> owner.onHandoffClick?.invoke(item as ChatMessage2)
        }
    }
}
