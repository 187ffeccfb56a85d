package unnamed

import android.view.View
import android.webkit.JsPromptResult

// Moved out of MultiWebChromeClient: its mainType 1 branches, a copy of the Alipay SDK's own pay
// page chrome client (com.alipay.sdk.m.x.e/d). Nothing in the app builds MultiWebChromeClient(1, ...)
// and the Alipay internals it needs are in no file, so it stays out of the build.
object MultiWebChromeClientLibraryCopy {

    fun onProgressChanged(mainT: Any, newProgress: Int) {
            mainT as com.alipay.sdk.m.x.e
            if (mainT.f.b) {
                if (newProgress > 90) {
                    mainT.d.visibility = View.INVISIBLE
                } else {
                    if (mainT.d.visibility == View.INVISIBLE) {
                        mainT.d.visibility = View.VISIBLE
                    }
                    mainT.d.progress = newProgress
                }
            } else {
                mainT.d.visibility = View.GONE
            }
    }

    fun onReceivedTitle(mainT: Any, title: String) {
            mainT as com.alipay.sdk.m.x.e
            val page = mainT.g as com.alipay.sdk.m.x.d
            synchronized(page) {
                // A title that starts with "http" or ends the URL is not shown. For example, url
                // ".../pay" with title "pay" keeps the old text.
                if (!title.startsWith("http") && !mainT.url.endsWith(title)) {
                    page.i.title.text = title
                }
            }
    }

    fun onJsPrompt(mainT: Any, message: String?, result: JsPromptResult?): Boolean {
            mainT as com.alipay.sdk.m.x.e
            val page = mainT.g as com.alipay.sdk.m.x.d
            synchronized(page) {
                // message and result are asserted non-null and throw if null.
                if (message!!.startsWith("<head>") && message.contains("sdk_result_code:")) {
                    page.a.runOnUiThread(UiThreadTask(2, page))
                }
                // For mainType 1 every prompt is cancelled and returns true, so no default prompt
                // dialog appears. UiThreadTask runs only for a "<head>" message containing
                // "sdk_result_code:".
                result!!.cancel()
            }
            return true
    }
}
