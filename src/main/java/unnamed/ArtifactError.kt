/*
 * Immutable error event for one artifact, carrying a numeric code and message; equality stays the
 * data-class default over all five fields.
 */
package unnamed

data class ArtifactError(
    val artifactId: String,
    val type: String,
    val eventId: Long,
    val code: Int,
    val message: String
) : ArtifactEvent {

    // eventId leads in hashCode and toString
    override fun hashCode(): Int {
        // Uses the same five fields as equals, so equal instances still hash alike.
        var result = eventId.hashCode()
        result = result * 31 + artifactId.hashCode()
        result = result * 31 + type.hashCode()
        result = result * 31 + code.hashCode()
        result = result * 31 + message.hashCode()
        return result
    }

    override fun toString(): String =
        "ArtifactError(eventId=$eventId, artifactId=$artifactId, type=$type, code=$code, message=$message)"
}
