/*
 * Trims text and caps it at 512 characters for anti-spam checks, and tells whether a package name
 * differs from two fixed names.
 */
package unnamed

object TextUtils2 {
    private const val MAX_ANTI_SPAM_TEXT_LENGTH = 512

    fun normalizeText(text: String?): String? {
        // Null or blank input yields null, for example "  " trims to empty and returns null.
        val normalized = truncate(text?.trim() ?: "")
        return if (normalized.isEmpty()) null else normalized
    }

    fun isNotSpecialApp(packageName: String?): Boolean {
        // Both names are compared ignoring case.
        return !"weixin".equals(packageName, ignoreCase = true) &&
            !"feishu".equals(packageName, ignoreCase = true)
    }

    fun truncate(text: String?): String {
        if (text == null) return ""
        return if (text.length <= MAX_ANTI_SPAM_TEXT_LENGTH) text else text.substring(0, MAX_ANTI_SPAM_TEXT_LENGTH)
    }
}
