/*
 * Carries a coroutine context, buffer capacity and overflow policy for a channel-backed flow, and
 * merges new settings in createChild, handing back this same object when nothing changes and
 * otherwise asking the subclass for a copy through copyWith. collect wraps the collector and this
 * flow in a ProduceFlowLambda and runs it through CoroutineScopes.runInScope, while subclasses
 * implement collectFlow against a ProducerScope.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal abstract class ChannelFlow<T>(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow
) : CoroutineChildFactory<T> {

    override fun createChild(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): Flow2<T> {
        // In a plus of contexts the right side wins for each key, so elements already in this
        // flow's context override same-key elements of the incoming context.
        val newContext = context + this.context
        val newCapacity: Int
        val newOverflow: BufferOverflow
        val thisOverflow = this.onBufferOverflow
        val thisCapacity = this.capacity
        // A SUSPEND request keeps this flow's overflow policy and merges the two capacities; any
        // other policy replaces both the capacity and the policy with the incoming ones.
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            // -3 与 -2 为特殊容量值，让位于另一方；否则两者相加，溢出时取 Int.MAX_VALUE
            val newCap = when {
                thisCapacity == -3 -> capacity
                capacity == -3 -> thisCapacity
                thisCapacity == -2 -> capacity
                capacity == -2 -> thisCapacity
                else -> (thisCapacity + capacity).takeIf { it >= 0 } ?: Int.MAX_VALUE
            }
            newCapacity = newCap
            newOverflow = thisOverflow
        } else {
            newCapacity = capacity
            newOverflow = onBufferOverflow
        }
        // Returning this when context (by equals), capacity and overflow all match avoids building
        // an identical copy through copyWith.
        val noChanges = newContext == this.context && newCapacity == thisCapacity && newOverflow == thisOverflow
        return if (noChanges) this else copyWith(newContext, newCapacity, newOverflow)
    }

    abstract fun copyWith(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T>

    override suspend fun collect(collector: FlowCollector<T>) {
        val f = ProduceFlowLambda(null, collector, this)
        CoroutineScopes.runInScope(f)
    }

    abstract suspend fun collectFlow(scope: ProducerScope<Any?>)

    open fun getFusedChannel(): Flow2<T>? = null

    override fun toString(): String {
        val arrayOfStrings = ArrayList<String>(4)
        val emptyCoroutineContext = EmptyCoroutineContext
        val coroutineContext = this.context
        if (coroutineContext !== emptyCoroutineContext) {
            val entry = "context=" + coroutineContext
            arrayOfStrings.add(entry)
        }
        val capacityValue = this.capacity
        // A capacity of -3 is left out of the text, just as an empty context and the SUSPEND
        // policy are.
        if (capacityValue != -3) {
            val entry = "capacity=" + capacityValue
            arrayOfStrings.add(entry)
        }
        val overflow = this.onBufferOverflow
        val suspendOverflow = BufferOverflow.SUSPEND
        if (overflow != suspendOverflow) {
            val entry = "onBufferOverflow=$overflow"
            arrayOfStrings.add(entry)
        }
        val lastIn = arrayOfStrings.joinToString(", ")
        val flowClass = this.javaClass
        val simpleName = flowClass.simpleName
        val builder = (StringBuilder().append(simpleName)).append('[')
        val result = StringUtils.wrap(builder, lastIn, ']')
        return result
    }
}
