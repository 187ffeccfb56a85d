/*
 * Serializes kotlin.Short; any Number value is narrowed with toShort, and decoding returns a
 * short.
 */
package unnamed

/** kotlin.Short 序列化器。 */
object vC0 : U70 {
    override val descriptor: Zw0 = ep0("kotlin.Short", cp0.h)
    override fun serialize(encoder: ZP, value: Any) = encoder.encodeShort((value as Number).toShort())
    override fun deserialize(decoder: BK): Any = decoder.decodeShort()
}
