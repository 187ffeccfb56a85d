/*
 * A polymorphic serializer for baseClass. Under PUBLICATION, threads that race may each build the
 * descriptor, but all of them share the first stored value.
 */
package unnamed

import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

public class PolymorphicClassSerializer(val baseClass: KClass<*>) : AbstractPolymorphicSerializer() {
    val entries: List<Any?> = emptyList()

    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) { buildPolymorphicDescriptor(this) }

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
