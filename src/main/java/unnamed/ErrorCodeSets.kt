package unnamed

/** Error-code groups of the generation entries. */
object ErrorCodeSets {

    /**
     * Codes the client itself gives a failed entry, which a retry runs again from scratch: 1002 submit
     * failed, 1003 no result, 1004 upload failed, 1005 timed out (as doGenImagePollTask and the
     * video session manager set and retry them).
     */
    private val RETRY_CODES = setOf(1002, 1003, 1004, 1005)

    @JvmStatic
    fun isRetryCode(code: Int): Boolean = code in RETRY_CODES
}
