/*
 * Serializes Unit by handing encoding, decoding and the descriptor to one ObjectValueSerializer
 * built around the Unit object.
 */
package unnamed

object UnitSerializer : ValueSerializer<Unit> {
                private val unitSerializer = ObjectValueSerializer(Unit)

                override fun serialize(encoder: Encoder2, value: Unit) {
                    unitSerializer.serialize(encoder, value)
                }

                override fun deserialize(decoder: Decoder) {
                    // The decoded value is dropped, because Unit has only one value and the
                    // function returns it implicitly.
                    unitSerializer.deserialize(decoder)
                }

                override val descriptor: SerialDescriptor
                    get() = unitSerializer.descriptor
            }
