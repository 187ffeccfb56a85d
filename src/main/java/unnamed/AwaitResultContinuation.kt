/*
 * Awaits the owner's result with fixed arguments and wraps it in a ValueBox.
 */
package unnamed

class AwaitResultContinuation(val owner: ChannelOwner) {

    suspend operator fun invoke(): ValueBox {
        return ValueBox(owner.awaitResult(null, 0, 0L))
    }
}
