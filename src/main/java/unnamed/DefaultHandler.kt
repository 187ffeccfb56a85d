/*
 * Shared one-argument callback that accepts a PptTemplate and returns Unit; INSTANCE is the
 * reusable copy.
 */
package unnamed

import com.solrodor.kmzs.bean.PptTemplate
import kotlin.jvm.internal.Lambda

class DefaultHandler(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The cast is the only effect: any non-PptTemplate argument throws ClassCastException.
        p1 as PptTemplate
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = DefaultHandler(1)
    }
}
