/*
 * Turns null into an empty string and keeps at most the first 512 characters.
 */
package unnamed

object TextLimiter {
    fun truncate(value: String?): String {
        val text = value ?: return ""
        return if (text.length > 512) text.substring(0, 512) else text
    }
}
