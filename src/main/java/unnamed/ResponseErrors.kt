/*
 * Reads code and status strings from a response. Codes are trimmed and numeric ones put into a
 * single form, and two codes map to account types. Other codes map to error string resources, and
 * unmatched integers are handed on to SlidesExportManager.
 */
package unnamed

import com.solrodor.kmzs.R

object ResponseErrors {

    /**
     * Only the normalized codes 9629 and 9630 give an account type, so " 09629 " also yields
     * PREMIUM.
     */
    fun parseAccountType(code: String?): AccountType {
        val stringCode = normalizeCode(code)
        return when (stringCode) {
            "9629" -> AccountType.PREMIUM
            "9630" -> AccountType.BALANCE
            else -> AccountType.NONE
        }
    }

    /**
     * Numeric codes lose surrounding spaces and leading zeros, so "007" becomes "7" and "+5"
     * becomes "5". Non-numeric text comes back trimmed, and null gives an empty result.
     */
    fun normalizeCode(code: String?): String {
        val stringCode = code?.trim().orEmpty()
        if (stringCode.isEmpty()) {
            return ""
        }
        return stringCode.toLongOrNull()?.toString() ?: stringCode
    }

    /**
     * True when status is "failed" in any letter case, or when any code or message text is present
     * at all.
     */
    fun isFailure(status: String?, code: String?, message: String?): Boolean {
        return status.equals("failed", ignoreCase = true) ||
                parseAccountType(code) != AccountType.NONE ||
                !code.isNullOrBlank() ||
                !message.isNullOrBlank()
    }

    fun getErrorStringRes(code: String?): Int? {
        val stringCode = normalizeCode(code)
        if (stringCode == "AGENT_RUNTIME_ERROR") {
            return R.string.str_claw_sse_error_agent_runtime
        }
        // Any non-numeric code other than the agent runtime one yields null here.
        stringCode.toLongOrNull() ?: return null
        // The two account-type codes have no message resource and return null.
        if (parseAccountType(stringCode) != AccountType.NONE) {
            return null
        }
        when (stringCode) {
            "9601" -> return R.string.str_claw_sse_error_9601
            "9602" -> return R.string.str_claw_sse_error_9602
            "9603" -> return R.string.str_claw_sse_error_9603
            "9604" -> return R.string.str_claw_sse_error_9604
            "9609" -> return R.string.str_claw_sse_error_9609
            "9612" -> return R.string.str_claw_sse_error_9612
            "9615" -> return R.string.str_claw_sse_error_9615
            "9616" -> return R.string.str_claw_sse_error_9616
            "9617" -> return R.string.str_claw_sse_error_9617
            "9618" -> return R.string.str_claw_sse_error_9618
            "9620" -> return R.string.str_claw_sse_error_9620
            "9621" -> return R.string.str_claw_sse_error_9621
            "9622" -> return R.string.str_claw_sse_error_9622
            "9624" -> return R.string.str_claw_sse_error_9624
            "9625" -> return R.string.str_claw_sse_error_9625
            "9626" -> return R.string.str_claw_sse_error_9626
            "9627" -> return R.string.str_claw_sse_error_9627
            "9628" -> return R.string.str_claw_sse_error_9628
            else -> Unit
        }
        // Numeric codes that fit an Int but match no case above go to SlidesExportManager with
        // BizType.DEFAULT. Codes too large for an Int give null.
        return stringCode.toIntOrNull()?.let { SlidesExportManager.getErrorStringRes(it, BizType.DEFAULT) }
    }
}
