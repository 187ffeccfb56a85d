/*
 * Two-argument callback whose mode selects the action. Mode 0 casts the first argument to a View
 * and opens the replace popup anchored on it. Any other mode casts the second argument to a file
 * bean and opens it through the chat history manager, unless the content view has no context.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean
import kotlin.jvm.internal.Lambda

class HomeItemLambda(val fragment: ChatHomeViewModel, val mode: Int) :
    Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                val anchorView = first as View
                fragment.showReplacePopup(anchorView, null)
            }
            else -> {
                val hfb = second as HomeFileBean
                val context = fragment.contentView().context
                if (context != null) {
                    val list = mutableListOf(hfb)
                    fragment.chatHistoryManager.openFiles(context, list)
                }
            }
        }
    }
}
