/*
 * Encodes ULong inline as a signed Long with the same bits, so values above Long.MAX_VALUE are
 * encoded as negative numbers.
 */
package unnamed

import kotlin.ULong

object LS0 : U70<ULong> {
	@JvmField
	val b: R50 = tZ0.b("kotlin.ULong", wa0.a)

	override val descriptor: Zw0
		get() = b

	override fun deserialize(decoder: BK): ULong = decoder.decodeInline(b).decodeLong().toULong()

	override fun serialize(encoder: ZP, value: ULong) {
		encoder.encodeInline(b).encodeLong(value.toLong())
	}
}
