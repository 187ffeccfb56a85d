/*
 * Returns its argument unchanged, and IDENTITY is one shared instance.
 */
package unnamed

class IdentityFunction : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return p1
    }

    companion object {
        val IDENTITY = IdentityFunction()
    }
}
