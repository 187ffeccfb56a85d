/*
 * A throttled click listener that opens the phone-login web page showing the user protocol. It
 * passes the given title, and the interval is handed to the superclass.
 */
package unnamed

import android.view.View
import androidx.core.os.bundleOf
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity

internal class ProtocolLinkClickListener4 : ThrottledClickListener {
    private val host: LoginWarnDialog
    private val title: String

    constructor(interval: Int, host: LoginWarnDialog, title: String) : super(interval) {
        this.host = host
        this.title = title
    }

    override fun onClick(view: View) {
        // The protocol URL is read at click time, so it reflects the current login helper
        // parameters.
        PhoneLoginWebClientActivity.openPageTarget(host.context, bundleOf("url" to PhoneLoginHelper.mProtocolParams.userProtocolUrl, "title" to title))
    }
}
