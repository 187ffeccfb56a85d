/*
 * Supplies the dimension value for 18 as a zero-argument function.
 */
package unnamed

/** Returns [CoroutineLauncher.dimen] for 18. */
object DimenValueFunction : Function0<Any?> {
    override fun invoke(): Any? {

            return CoroutineLauncher.dimen(18)

    }
}
