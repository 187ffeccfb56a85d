package unnamed

import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import kotlin.jvm.internal.Ref

/**
 * Opens the user agreement titled protocolName (the page reads its url from the protocol params).
 */
class ProtocolClickListener3(i: Int, val frag: PlPhoneInputFrag, val protocolName: String, val protocolUrl: String?) : ThrottledClickListener(i) {

    override fun onClick(view: View) {
        try {
            frag.clickProtocol(protocolName, protocolUrl)
        } catch (e: Exception) {
            // 忽略点击协议时的异常
        }
    }
}
