/*
 * A shared no-argument action that does nothing when invoked.
 */
package unnamed

object UnitAction : () -> Unit {
    override fun invoke() {
    }
}
