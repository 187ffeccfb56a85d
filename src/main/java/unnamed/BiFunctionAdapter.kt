/*
 * Adapts a Kotlin two-argument lambda returning TaskRecord into a Java BiFunction by forwarding
 * both arguments unchanged.
 */
package unnamed

import java.util.function.BiFunction

/**
 * Kotlin 函数类型 -> Java BiFunction 适配
 */
class BiFunctionAdapter(private val function: (Any?, Any?) -> TaskRecord) : BiFunction<Any?, Any?, TaskRecord> {
    override fun apply(t: Any?, u: Any?): TaskRecord {
        return function(t, u)
    }
}
