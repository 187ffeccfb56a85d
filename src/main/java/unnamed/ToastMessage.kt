package unnamed

/**
 * Carries one message string; equality compares only that text.
 */
data class Toast(val message: String)
