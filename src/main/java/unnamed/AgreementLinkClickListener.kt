/*
 * Colored clickable span that opens a web page on tap: mode 0 opens the privacy URL, and any other
 * mode opens the VIP agreement URL, with url passed as the third argument.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import androidx.fragment.app.Fragment

/**
 * 隐私政策（mode 为 0）与 VIP 订阅协议链接的点击监听
 */
class AgreementLinkClickListener(
    color: Int,
    private val fragment: Fragment,
    private val url: String,
    private val mode: Int
) : ColoredClickableSpan(color, false) {
    override fun onClick(view: View) {
        if (mode == 0) {
            WebNavigator.open(fragment.requireContext(), ChatUtils.getString(R.string.privacy_url), url)
        } else {
            WebNavigator.open(fragment.requireContext(), fragment.getString(R.string.vip_agreement_url), url)
        }
    }
}
