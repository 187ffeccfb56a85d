/*
 * A throttled click listener that passes the privacy type and the URL held in a shared reference
 * to the phone-login fragment's privacy handler. The URL is read at click time, and any exception
 * is swallowed.
 */
package unnamed

import android.view.View
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import kotlin.jvm.internal.Ref

internal class PrivacyClickListener(
    throttle: Int,
    private val fragment: PlNoSmsFrag,
    private val urlRef: Ref.ObjectRef<String>,
    private val privacyType: String,
) : ThrottledClickListener(throttle) {
    override fun onClick(view: View) {
        try {
            this.fragment.clickPrivacy(this.urlRef.element as String, this.privacyType)
        } catch (exception: Exception) {
            // click failures are ignored
        }
    }
}
