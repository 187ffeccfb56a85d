/*
 * Turns a byte count given as text into a short size label. Text with letters, or a non-integer
 * number, comes back trimmed but otherwise unchanged; empty, zero or negative input gives an empty
 * string.
 */
package unnamed

import java.util.Locale

object FileSizeFormatter {
    fun formatFileSize(raw: String): String {
        val value = raw.trim()
        if (value.isEmpty()) return ""

        val bytes = when {
            value.any { it.isLetter() } -> null
            else -> value.toLongOrNull()
                ?: value.toDoubleOrNull()
                    ?.takeIf { it > 0 && it % 1.0 == 0.0 }
                    ?.toLong()
        } ?: return value

        if (bytes <= 0) {
            return ""
        }

        return when {
            bytes < 1024L -> "${bytes}B"
            // For example, 1536 gives 1.5KB; Locale.US keeps the dot as the decimal separator.
            bytes < 1024L * 1024L -> String.format(Locale.US, "%.1fKB", bytes / 1024f)
            else -> String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f)
        }
    }
}
