/*
 * Routes one callback type to either of two host actions, chosen once by kind when constructed.
 * The child fragment manager scopes the sheet to the host fragment.
 */
package unnamed

import com.solrodor.kmzs.business.slides.ui.doc.SlidesChatSheet
import kotlin.jvm.internal.Lambda

/* kind 为 0 时打开 chat sheet，否则调用 host 的 onRetryClicked()。 */
internal class ChatSheetAction(private val host: SlidesDocFragment, private val kind: Int) : Function0<Unit>, Lambda<Unit>(0) {
    override operator fun invoke() {
        if (kind == 0) {
            SlidesChatSheet().show(host.getFragment().childFragmentManager, "slides_chat")
        } else {
            host.onRetryClicked()
        }
    }
}
