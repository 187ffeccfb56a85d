/*
 * Wraps a MediatorLiveData and a target so that each invoked value goes to Transformations.a, d or
 * b, chosen by type.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

import kotlin.jvm.internal.Ref

/**
 * 按 type 把值转交给 Transformations 的对应处理。
 *
 * @param source 目标 MediatorLiveData
 * @param target 转换函数或标记对象
 * @param type 0=Transformations.a()，1=Transformations.d()，其它=Transformations.b()
 */
class TransformationDispatcher(
    private val source: MediatorLiveData<Any?>,
    private val target: Any?,
    private val type: Int
) : Function1<Any?, Any?> {
    /**
     * target is cast per branch, so a target of another type throws ClassCastException on every
     * invocation.
     */
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> Transformations.a(source, target as Function1<*, *>, p1)
            1 -> Transformations.d(source, target as Ref.BooleanRef, p1)
            else -> Transformations.b(source, target as Function<*, *>, p1)
        }
    }
}
