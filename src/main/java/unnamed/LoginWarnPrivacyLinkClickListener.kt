/*
 * Throttled click handler for the privacy link in LoginWarnDialog; it opens
 * PhoneLoginWebClientActivity with the configured privacy protocol URL.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

internal class LoginWarnPrivacyLinkClickListener(
    throttleMillis: Int,
    private val dialog: LoginWarnDialog,
    private val clickedText: String
) : ThrottledClickListener(throttleMillis) {

    /**
     * Opens the privacy protocol page titled with the clicked text.
     */
    override fun onClick(view: View) {
        // The "url" and "title" keys go to openPageTarget together with the dialog's context.
        val dataBundle = Bundle().apply {
            putString("url",          PhoneLoginHelper.mProtocolParams.privacyProtocolUrl)
            putString("title",clickedText)
        }
        PhoneLoginWebClientActivity.openPageTarget(dialog.context, dataBundle)
    }
}
