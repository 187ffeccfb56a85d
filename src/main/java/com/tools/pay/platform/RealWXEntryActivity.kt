/*
 * An activity that receives WeChat callback intents and hands each one both to the SDK's own
 * WeChat API and to an optional host handler. Those handlers then call back into onReq or onResp
 * with this activity as the event handler. Both callbacks log the request or response type and its
 * contents as JSON. A response also closes the activity, goes first to
 * WeChatPlatform.handleResponse and then to the host handler.
 */
package com.tools.pay.platform

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tools.pay.PaySdk
import org.json.JSONObject

class RealWXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatPlatform.wxApi?.handleIntent(intent, this)
        PaySdk.payConfig.uiBridge?.wxHandler?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps later getIntent calls consistent with the intent being
        // handled now.
        setIntent(intent)
        if (intent != null) {
            WeChatPlatform.wxApi?.handleIntent(intent, this)
            PaySdk.payConfig.uiBridge?.wxHandler?.handleIntent(intent, this)
        }
    }

    override fun onReq(req: BaseReq?) {
        val bundle = Bundle()
        req?.toBundle(bundle)
        val type = req?.type
        val json = bundleToJson(bundle)
        Log.e("PaySdk", "WXEntryActivity onReq, type=$type, bundle=$json")
        PaySdk.payConfig.uiBridge?.wxHandler?.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        val bundle = Bundle()
        resp?.toBundle(bundle)
        val type = resp?.type
        val json = bundleToJson(bundle)
        Log.e("PaySdk", "WXEntryActivity onResp, type=$type, bundle=$json")
        // finish only schedules the activity to close, so the response handling below still runs.
        finish()
        // SDK 内部处理微信回调
        if (resp != null) {
            WeChatPlatform.handleResponse(resp)
        }
        // 宿主自定义微信回调（可选）
        PaySdk.payConfig.uiBridge?.wxHandler?.onResp(resp)
    }

    companion object {
        /** 将 Bundle 转成 JSON 字符串，嵌套的 Bundle 递归转换；出错时返回空字符串。 */
        @JvmStatic
        fun bundleToJson(bundle: Bundle?): String {
            if (bundle == null) {
                // A missing bundle gives the text "null", unlike the empty string returned on
                // error.
                return "null"
            }
            return try {
                val map = linkedMapOf<String, Any?>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // A nested Bundle is converted recursively and re-parsed, so it appears as a
                    // JSON object rather than a quoted string; null values become the string
                    // "null".
                    map[key] = when (value) {
                        is Bundle -> JSONObject(bundleToJson(value))
                        is Number, is Boolean, is String -> value
                        null -> "null"
                        else -> value.toString()
                    }
                }
                // Any exception, including a nested bundle whose conversion returned "" and so
                // cannot be parsed, makes the whole result empty.
                JSONObject(map).toString()
            } catch (e: Exception) {
                ""
            }
        }
    }
}
