/*
 * Passes the owner, the delay and a ChatInputActions built with 10 to DelayedHost.checkPointsThen.
 */
package unnamed

class TimedActionLambda(
    private val owner: DelayedHost,
    private val delayMillis: Long,
) : () -> Unit {
    override fun invoke() {
        val action = ChatInputActions(owner, 10)
        DelayedHost.checkPointsThen(owner, delayMillis, action)
    }
}
