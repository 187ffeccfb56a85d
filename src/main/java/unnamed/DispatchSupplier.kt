/*
 * Builds one of four values on demand, chosen by kind: a saved-state registry controller for an
 * owner, a request tag string, a polymorphic context descriptor, or the result of
 * IoUtils.hashTypeSignature for a generated descriptor. The arg must have the type that its kind
 * expects, or the cast throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ContextDescriptor
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

class DispatchSupplier(private val kind: Int, private val arg: Any?) : () -> Any? {
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        // Any kind other than 0, 1 and 2 falls to the last branch.
        when (kind) {
            0 -> {
                return SavedStateRegistryController.create(arg as SavedStateRegistryOwner)
            }

            1 -> {
                // For arg "abc" this returns "continueRequest:abc".
                return "continueRequest:" + (arg as String)
            }

            2 -> {
                val serializer = arg as PolymorphicSerializer<*>
                val descriptor = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    builder = SerializerLambda(1, serializer)
                )
                val baseClass = serializer.baseClass
                // Pairs the built descriptor with the serializer's base class as its context.
                return ContextDescriptor(descriptor, baseClass)
            }

            else -> {
                val descriptor = arg as GeneratedSerialDescriptor3
                return IoUtils.hashTypeSignature(descriptor, descriptor.typeParameterDescriptors)
            }
        }
    }
}
