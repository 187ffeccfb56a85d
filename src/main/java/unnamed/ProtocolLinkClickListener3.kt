package unnamed

import android.os.Bundle
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.web.PhoneLoginWebClientActivity
import kotlin.jvm.internal.Ref

internal class ProtocolLinkClickListener3(
    throttleMillis: Int,
    private val dialog: LoginWarnDialog,
    private val clickedText: Ref.ObjectRef<String>
) : ThrottledClickListener(throttleMillis) {

    /**
     * Opens the privacy protocol page. The title is read from the shared ref when clicked, so it
     * reflects the latest value.
     */
    override fun onClick(view: View) {
        val dataBundle = Bundle().apply {
            putString("url",          PhoneLoginHelper.mProtocolParams.privacyProtocolUrl)
            putString("title",clickedText.element)
        }
        PhoneLoginWebClientActivity.openPageTarget(dialog.context, dataBundle)
    }
}
