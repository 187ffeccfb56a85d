package unnamed

import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import kotlin.jvm.internal.Ref

/**
 * 隐私协议链接：点击后打开协议网页。
 */
internal class PrivacyLinkClickListener(
    i: Int,
    private val owner: PrivacyDialog,
    private val titleRef: Ref.ObjectRef<String>,
    str: String,
) : ThrottledClickListener(i) {
    override fun onClick(view: View) {
        // Any exception while building or opening the page is swallowed, so the click then does
        // nothing.
        try {
            // The title is read at click time, so later changes to titleRef are picked up.
            val title = titleRef.element
            val url = PhoneLoginHelper.mProtocolParams.privacyProtocolUrl

            val extras = Bundle()
            extras.putString("url", url)
            extras.putString("title", title)

            val context = owner.context
            DeviceIdServiceHelper.openPhoneLogin(context, extras)
        } catch (ignored: Exception) {
        }
    }
}
