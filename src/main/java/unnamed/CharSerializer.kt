/*
 * Encodes a Kotlin Char as a primitive CHAR value and decodes it back, passing the value straight
 * to the encoder and decoder; the suppression allows use of the internal
 * PrimitiveSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

public object CharSerializer : KSerializer<Char> {
    /**
     * The serial name kotlin.Char with CHAR kind lets formats treat the value as a
     * single-character primitive.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR)

    override fun serialize(encoder: Encoder, value: Char) {
        encoder.encodeChar(value = value)
    }

    override fun deserialize(decoder: Decoder): Char {
        return decoder.decodeChar()
    }
}
