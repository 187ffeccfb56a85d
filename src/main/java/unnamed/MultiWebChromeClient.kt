package unnamed

import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.base.subscribe.module.web.WebClientActivity
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import com.talmevan.kitcommon.widget.AppToolbar

/**
 * mainType selects the host, and mainT must match it or the cast throws ClassCastException. The
 * hosts are: 0 WebClientActivity, 2 PhoneLoginWebClientActivity, any other value except 1
 * WebPageObserver.
 */
class MultiWebChromeClient(val mainType:Int, val mainT:Any) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (mainType==0)
        {
            super.onProgressChanged(view, newProgress)
            mainT as WebClientActivity
            mainT.viewBinder.progressBar.progress = newProgress
            // The bar is hidden once loading reaches 100, and this branch never shows it again.
            if (newProgress > 99) {
                mainT.viewBinder.progressBar.visibility = View.INVISIBLE
            }
        }else if (mainType==1)
        {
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
        }else if (mainType==2)
        {
            super.onProgressChanged(view, newProgress)
            mainT as PhoneLoginWebClientActivity
            mainT.cleaner?.setProgress(newProgress)
        }
        else
        {
            super.onProgressChanged(view, newProgress)
            mainT as WebPageObserver
            mainT.buffer?.setProgress(newProgress)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String) {
        if (mainType==0)
        {
            super.onReceivedTitle(view, title)
            mainT as WebClientActivity
            mainT.viewBinder.titleView.text = title
        }else if (mainType==1)
        {
            mainT as com.alipay.sdk.m.x.e
            val page = mainT.g as com.alipay.sdk.m.x.d
            synchronized(page) {
                // A title that starts with "http" or ends the URL is not shown. For example, url
                // ".../pay" with title "pay" keeps the old text.
                if (!title.startsWith("http") && !mainT.url.endsWith(title)) {
                    page.i.title.text = title
                }
            }
        }else if (mainType==2)
        {
            super.onReceivedTitle(view, title)
        }
        else
        {
            super.onReceivedTitle(view, title)
            mainT as WebPageObserver
            (mainT.binder.toolbar as AppToolbar).setTitle(title)
        }
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?,
    ): Boolean {
        if (mainType==1)
        {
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
       // All other types get the default prompt handling.
       return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}
