/*
 * Maps Long values to and from the encoder's and decoder's long primitive, under the serial name
 * kotlin.Long.
 */
package unnamed

object LongSerializer : ValueSerializer<Long> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG)
  override fun deserialize(decoder: Decoder): Long = decoder.decodeLong()
  override fun serialize(encoder: Encoder2, value: Long) = encoder.encodeLong(value)
}
