package com.tools.pay.entity

/**
 * The result map of Alipay's AuthTask.authV2: resultStatus, memo and result, where result is a
 * "key=value&..." text holding result_code and auth_code.
 */
class AliAuthResult(raw: Map<String, String>?, removeBrackets: Boolean) {
    val resultStatus: String = raw?.get("resultStatus").orEmpty()
    val memo: String = raw?.get("memo").orEmpty()
    val result: String = raw?.get("result").orEmpty()
    val resultCode: String
    val authCode: String?
    val alipayOpenId: String?

    init {
        val fields = result.split("&").mapNotNull { pair ->
            val eq = pair.indexOf('=')
            if (eq <= 0) null else pair.substring(0, eq) to pair.substring(eq + 1).let { value ->
                // The values may come wrapped in quotes.
                if (removeBrackets) value.removeSurrounding("\"") else value
            }
        }.toMap()
        resultCode = fields["result_code"].orEmpty()
        authCode = fields["auth_code"]
        alipayOpenId = fields["alipay_open_id"]
    }

    override fun toString(): String =
        "AliAuthResult(resultStatus=$resultStatus, resultCode=$resultCode, memo=$memo, result=$result)"
}
