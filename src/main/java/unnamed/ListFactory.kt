/*
 * A shared zero-argument function, FACTORY, that returns a new empty ArrayList on each call.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ListFactory(arity: Int) : Lambda<Any>(arity), Function0<Any> {
override fun invoke(): Any {
    return ArrayList<Any?>()
}

companion object {
    @JvmField
    val FACTORY = ListFactory(0)
}
}
