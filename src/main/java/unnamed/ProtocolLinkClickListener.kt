package unnamed

import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import kotlin.jvm.internal.Ref

class ProtocolLinkClickListener(
    interval: Int,
    private val dialog: PrivacyDialog,
    private val titleRef: Ref.ObjectRef<*>,
    label: String
) : ThrottledClickListener(interval) {

    override fun onClick(view: View) {
        // Read on each click, so a later title change applies; any failure, such as a non-String
        // title, is dropped silently.
        try {
            val title = titleRef.element as String
            val b = Bundle()
            b.putString("url", PhoneLoginHelper.mProtocolParams.userProtocolUrl)
            b.putString("title", title)
            AgentDetailNavigator.openPhoneLogin(dialog.context, b)
        } catch (e: Exception) {
        }
    }
}
