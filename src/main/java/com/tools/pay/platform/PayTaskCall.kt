/*
 * Calls the Alipay SDK pay method synchronously, stores resultStatus in the shared reference for
 * the later dispatch, and reports an analytics event named after the outcome. runCatching catches
 * any exception and leaves the reference as it was.
 */
package com.tools.pay.platform

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonObject
import com.tools.pay.Reporter
import com.tools.pay.net.getAsStringSafe
import com.tools.pay.net.gson.GSON
import com.tools.pay.utils.Logger
import kotlin.jvm.internal.Ref

internal class PayTaskCall(
    private val activity: Activity, private val payParam: String, private val resultRef: Ref.ObjectRef<String>
) {

    operator fun invoke() = runCatching {
        val result = PayTask(activity).payV2(payParam, true)
        Logger.d("aliPay result $result")
        val resultStatus = result["resultStatus"] ?: ""
        resultRef.element = resultStatus
        var code = ""
        var parameter: Map<String, String>? = null
        val eventName = when (resultStatus) {
            "9000" -> "pay_ali_suc"
            "6001" -> "pay_ali_cancel"
            else -> {
                // 解析失败时只上报状态码
                runCatching {
                    // If parsing throws partway, code and parameter keep whatever was already set.
                    // An empty code makes the event name use the status instead: status 4000 alone
                    // gives pay_ali_fail_4000, while a parsed code 40004 gives pay_ali_fail_40004.
                    result["result"]?.let { resultJson ->
                        val payResp = GSON.fromJson(resultJson, JsonObject::class.java)
                            .getAsJsonObject("alipay_trade_app_pay_response")
                        code = payResp.get("code").getAsStringSafe()
                        parameter = mapOf("msg" to payResp.get("msg").getAsStringSafe())
                    }
                }
                "pay_ali_fail_" + code.ifEmpty { resultRef.element }
            }
        }
        Reporter.onEvent(eventName, parameter)
    }

}
