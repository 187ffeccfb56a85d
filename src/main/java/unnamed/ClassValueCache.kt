/*
 * ClassValue computes one value per class: kind 0 passes a Throwable subclass to
 * selectConstructorFactory, and other kinds get a SoftValueCache holding SoftReference(null).
 */
package unnamed

import java.lang.ref.SoftReference

class ClassValueCache(val kind: Int) : ClassValue<Any>() {
    override fun computeValue(type: Class<*>): Any =
        when (kind) {
            0 -> selectConstructorFactory(type as Class<out Throwable>)
            else -> SoftValueCache().apply { reference = SoftReference(null) }
        }
}
