/*
 * Holds one artifact event as a value: an event id, artifact id, type, mode, model and an optional
 * payload. equals and hashCode use the same six fields, so records with equal fields compare equal
 * and hash alike, as hash-based collections require.
 */
package unnamed

class ArtifactRecord(
    val eventId: Long,
    val artifactId: String,
    val type: String,
    val mode: String,
    val model: String,
    val payload: Any?,
) : ArtifactEvent {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArtifactRecord) return false
        // Fields are compared in order, and the first mismatch returns false.
        if (eventId != other.eventId) return false
        if (artifactId != other.artifactId) return false
        if (type != other.type) return false
        if (mode != other.mode) return false
        if (model != other.model) return false
        if (payload != other.payload) return false
        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + artifactId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + model.hashCode()
        // A null payload adds 0, which matches equals treating two null payloads as equal.
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Artifact(eventId=$eventId, artifactId=$artifactId, type=$type, mode=$mode, model=$model, payload=$payload)"
    }
}
