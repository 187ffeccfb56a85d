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
 * WebPageObserver. Type 1 (the Alipay SDK's own pay page) is served by the Alipay library itself
 * (the copied code is in MultiWebChromeClientLibraryCopy).
 */
class MultiWebChromeClient(val mainType:Int, val mainT:Any) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (mainType==0)
        {
            super.onProgressChanged(view, newProgress)
            mainT as WebClientActivity
            mainT.viewBinder.progress.progress = newProgress
            // The bar is hidden once loading reaches 100, and this branch never shows it again.
            if (newProgress > 99) {
                mainT.viewBinder.progress.visibility = View.INVISIBLE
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
            mainT.count?.setProgress(newProgress)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String) {
        if (mainType==0)
        {
            super.onReceivedTitle(view, title)
            mainT as WebClientActivity
            mainT.viewBinder.titleView.text = title
        }else if (mainType==2)
        {
            super.onReceivedTitle(view, title)
        }
        else
        {
            super.onReceivedTitle(view, title)
            mainT as WebPageObserver
            mainT.viewBinder.toolbar.setTitle(title)
        }
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?,
    ): Boolean {
       // All other types get the default prompt handling.
       return super.onJsPrompt(view, url, message, defaultValue, result)
    }
}
