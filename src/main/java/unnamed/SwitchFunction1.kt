/*
 * Runs one of several bodies on its argument, chosen by switchingField. 0 passes a list to a. 1
 * returns a KClass's serializer, or a polymorphic serializer for a polymorphic base, else null. 2
 * does the same but nullable. Other values only cast to SerialDescriptorBuilder and return Unit.
 */
package unnamed

import androidx.savedstate.serialization.a
import kotlin.reflect.KClass

class SwitchFunction1(val switchingField: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (switchingField) {
            0 -> a(p0 as List<*>)
            1 -> {
                val kclass = p0 as KClass<*>
                kclass.serializerOrNull()
                    ?: if (kclass.isPolymorphicBase()) PolymorphicClassSerializer(kclass) else null
            }
            2 -> {
                val kclass = p0 as KClass<*>
                val serializer = kclass.serializerOrNull()
                    ?: if (kclass.isPolymorphicBase()) PolymorphicClassSerializer(kclass) else null
                // A null result stays null instead of being wrapped.
                serializer?.asNullable()
            }
            3 -> {
                (p0 as SerialDescriptorBuilder)
                Unit
            }
            else -> {
                (p0 as SerialDescriptorBuilder)
                Unit
            }
        }
    }
}
