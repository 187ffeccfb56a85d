/*
 * Serializes Float by delegating straight to the encoder's and decoder's float operations, under
 * the descriptor name kotlin.Float.
 */
package unnamed

object LS : U70<Float> {
	@JvmField
	val b = ep0("kotlin.Float", cp0.e)

	override val descriptor: Zw0
		get() = b

	override fun deserialize(decoder: BK): Float = decoder.decodeFloat()

	override fun serialize(encoder: ZP, value: Float) {
		encoder.encodeFloat(value)
	}
}
