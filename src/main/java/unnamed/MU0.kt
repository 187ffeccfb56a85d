/*
 * Serializes a kotlin.uuid.Uuid as its string form and parses that string back on decode. One
 * shared instance and descriptor are exposed through the companion.
 */
package unnamed

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
class MU0 : ValueSerializer {
    companion object {
        @JvmField
        val instance: MU0 = MU0()
        @JvmField
        val descriptor: ep0 = ep0("kotlin.uuid.Uuid", cp0.i)
    }
    public override val descriptor: Zw0 get() = Companion.descriptor

    public override fun deserialize(decoder: BK): Any {
        // Input that is not a valid UUID string makes Uuid.parse throw.
        return Uuid.parse(decoder.decodeString())
    }

    public override fun serialize(encoder: Encoder2, value: Any) {
        val uuid = value as Uuid
        encoder.encodeString(uuid.toString())
    }
}
