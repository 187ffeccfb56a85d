/*
 * Clickable span that opens the privacy policy or the service agreement in a web page titled from
 * string resources, using the fragment's context.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R

/**
 * 协议 web 链接点击事件。
 * <p>点击后通过 [WebNavigator.open] 拉起 web 页面。
 * <p>配色策略见 [ColoredClickableSpan]。
 */
class PrivacyPageLinkClickListener(
    private val mainPrivacyFragment: PrivacyFragment2,
    color: Int,
    private val linkType: Int
) : ColoredClickableSpan(textColor = color, underline = true) {

    override fun onClick(view: View) {
        // linkType 0 opens the privacy policy; any other value opens the agreement.
        when(linkType) {
            0 -> {
                val url = getString3(R.string.privacy_url)
                val context = mainPrivacyFragment.fragment.requireContext()
                val title = getString3(R.string.string_privacy)
                WebNavigator.open(context, url, title)
            }
            else -> {
                val url = getString3(R.string.protocol_url)
                val context = mainPrivacyFragment.fragment.requireContext()
                val title = getString3(R.string.string_protocol_main)
                WebNavigator.open(context, url, title)
            }
        }
    }
}
