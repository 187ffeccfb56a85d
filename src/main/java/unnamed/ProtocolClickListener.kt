package unnamed

import android.view.View
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import kotlin.jvm.internal.Ref

class ProtocolClickListener(i: Int, val fragment: PlNoSmsFrag, val protocolUrl: Ref.ObjectRef<String?>, val protocolType:String) : ThrottledClickListener(i) {
    /**
     * The URL is read from the ref at click time, so a later value set on it is used.
     */
    override fun onClick(view: View) {
        try {
            // Any exception from clickProtocol is caught here, so the click cannot crash.
            fragment.clickProtocol(protocolUrl.element,protocolType)
        } catch (e: Exception) { }
    }
}
