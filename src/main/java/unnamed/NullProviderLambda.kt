/*
 * A no-argument function object that returns null on every call.
 */
package unnamed

internal object NullProviderLambda : () -> Any? {
    override fun invoke(): Any? {
        return null
    }
}
