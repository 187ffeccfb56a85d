/*
 * Shared no-op callback for any place needing a () -> Unit with nothing to run.
 */
package unnamed

object EmptyUnitAction : () -> Unit {
    override fun invoke() {}
}
