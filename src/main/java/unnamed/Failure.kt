package unnamed

/**
 * ApiResult case holding a code and message. Data class equality compares both fields.
 */
data class Failure(val code: Int, val message: String) : ApiResult()
