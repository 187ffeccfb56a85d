package unnamed

import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

/**
 * A throttled click on the privacy dialog's link opens the user protocol URL in the login web
 * page, using the title given to this listener.
 */
class ProtocolLinkClickListener(
    interval: Int,
    private val dialog: PrivacyDialog,
    private val title: String,
    label: String?
) : ThrottledClickListener(interval) {

    override fun onClick(view: View) {
        // Any failure is dropped silently.
        try {
            val b = Bundle()
            // The label passed to this listener is not used; the page always loads
            // userProtocolUrl.
            b.putString("url", PhoneLoginHelper.mProtocolParams.userProtocolUrl)
            b.putString("title", title)
            PhoneLoginWebClientActivity.openPageTarget(dialog.context, b)
        } catch (e: Exception) {
        }
    }
}
