/*
 * Serializes a kotlin Duration as one ISO-8601 string, such as PT1M30S for ninety seconds, and
 * parses that string back when decoding.
 */
package unnamed

import kotlin.time.Duration

object DurationSerializer : ValueSerializer<Duration> {
    override val descriptor =
        PrimitiveSerialDescriptor("kotlin.time.Duration", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Duration {
        return Duration.parseIsoString(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder2, value: Duration) {
        encoder.encodeString(value.toIsoString())
    }
}
