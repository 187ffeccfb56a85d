/*
 * Serializes Int values: encoding truncates any Number to Int, so 3.9 becomes 3.
 */
package unnamed

internal object c60 : U70 {

    override val descriptor: Zw0 =
        ep0("kotlin.Int", cp0.f)

    override fun serialize(encoder: ZP, value: Any) {
        val intValue = (value as Number).toInt()
        encoder.encodeInt(intValue)
    }

    override fun deserialize(decoder: BK): Any = decoder.decodeInt()
}
