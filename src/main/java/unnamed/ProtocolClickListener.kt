package unnamed

import android.view.View
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag

internal class ProtocolClickListener(i: Int, val fragment: PlNoSmsFrag, val protocolName: String, val protocolUrl: String?) : ThrottledClickListener(i) {
    /**
     * Opens the user agreement titled protocolName (the page reads its url from the protocol params).
     */
    override fun onClick(view: View) {
        try {
            // Any exception from clickProtocol is caught here, so the click cannot crash.
            fragment.clickProtocol(protocolName, protocolUrl)
        } catch (e: Exception) { }
    }
}
