/*
 * A shared no-argument factory; each call returns a new empty ArrayList.
 */
package unnamed

class ArrayListFactory : () -> ArrayList<Any?> {

    override fun invoke(): ArrayList<Any?> {
        return ArrayList()
    }

    companion object {
        @JvmField
        val INSTANCE = ArrayListFactory()
    }
}
