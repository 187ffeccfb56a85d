package unnamed

import java.util.Locale

/** Status of a slides outline, document or export as the server names it. */
enum class ArtifactStatus(val value: String) {
    DRAFT("DRAFT"),
    PROCESSING("PROCESSING"),
    COMPLETED("COMPLETED"),
    FAILED("FAILED"),
    CANCELLED("CANCELLED"),
    UNKNOWN("");

    /** Completed, failed or cancelled: nothing more will change. */
    val isFinished: Boolean get() = this == COMPLETED || this == FAILED || this == CANCELLED

    companion object {
        /** Case-insensitive; null, blank or unknown values give [UNKNOWN]. */
        @JvmStatic
        fun fromValue(value: String?): ArtifactStatus {
            val v = value?.trim()?.uppercase(Locale.ROOT).orEmpty()
            if (v.isEmpty()) return UNKNOWN
            return entries.firstOrNull { it != UNKNOWN && it.value == v } ?: UNKNOWN
        }

        /** The status of a stream payload; same rules as [fromValue]. */
        @JvmStatic
        fun fromCode(code: String?): ArtifactStatus = fromValue(code)
    }
}
