package unnamed

import android.view.View
import androidx.core.os.bundleOf
import com.callaren.phonelogin.PhoneLoginHelper
import kotlin.jvm.internal.Ref

class ProtocolLinkClickListener4 : ThrottledClickListener {
    private val host: LoginWarnDialog
    private val textRef: Ref.ObjectRef<*>

    constructor(interval: Int, host: LoginWarnDialog, textRef: Ref.ObjectRef<*>) : super(interval) {
        this.host = host
        this.textRef = textRef
    }

    override fun onClick(view: View) {
        // The title is read from the shared ref at click time, so it must hold a String by then.
        val title = textRef.element as String
        openPhoneLogin(host.context, bundleOf("url" to PhoneLoginHelper.mProtocolParams.userProtocolUrl, "title" to title))
    }
}
