/*
 * Opens the privacy protocol page in the phone-login web activity when clicked, passing the
 * configured URL and this link's title in a bundle.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

/**
 * 隐私协议链接：点击后打开协议网页。
 */
internal class PrivacyLinkClickListener(
    i: Int,
    private val owner: PrivacyDialog,
    private val title: String,
    str: String?,
) : ThrottledClickListener(i) {
    override fun onClick(view: View) {
        // Any exception raised while reading the URL or opening the page is swallowed, so the
        // click silently does nothing.
        try {
            val url = PhoneLoginHelper.mProtocolParams.privacyProtocolUrl

            val extras = Bundle()
            extras.putString("url", url)
            extras.putString("title", title)

            val context = owner.context
            PhoneLoginWebClientActivity.openPageTarget(context, extras)
        } catch (ignored: Exception) {
        }
    }
}
