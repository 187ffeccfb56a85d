/*
 * Throttled click handler that opens the privacy page for the link in a shared reference, read at
 * click time.
 */
package unnamed

import android.view.View
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import kotlin.jvm.internal.Ref

class PhoneInputPrivacyClickListener(
                            m : Int,
                          private val cl: PlPhoneInputFrag,
                          private val link: Ref.ObjectRef<String?>,
                          private val text: String):
    ThrottledClickListener(m) {
    override fun onClick(view: View) {
        try {
            // A null link returns early; any exception from the call is swallowed.
            cl.clickPrivacy(link.element ?: return, text)
        } catch (e: Exception) {

        }
    }
}
