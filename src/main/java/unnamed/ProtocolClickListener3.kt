package unnamed

import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import kotlin.jvm.internal.Ref

/**
 * protocolRef is read at click time, so a value assigned after construction is the one passed.
 */
class ProtocolClickListener3(i: Int, val frag: PlPhoneInputFrag, val protocolRef: Ref.ObjectRef<String>, val protocolName: String) : ThrottledClickListener(i) {

    override fun onClick(view: View) {
        try {
            frag.clickProtocol(protocolRef.element, protocolName)
        } catch (e: Exception) {
            // 忽略点击协议时的异常
        }
    }
}
