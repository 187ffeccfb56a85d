/*
 * A two-argument function object whose kind selects a ChatFragment action. Kind 0 switches the
 * chat channel to the given model in a coroutine, unless the new-session layout is visible. Kind 1
 * opens the intent popup anchored to the view, with input mode 2 for type 1 and 3 otherwise. Any
 * other kind attaches the given file to the chat session. Arguments are cast unchecked, so a
 * mismatched type throws ClassCastException.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.launch

class HomeActionLambda2(private val owner: ChatFragment, private val kind: Int) :
    (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val view = p1 as View
                val aiModelBean = p2 as AiModelBean
                val root = owner.viewBinding.newSessionLayout
                if (root.visibility == View.VISIBLE) {
                    return
                }
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when
                // that lifecycle is destroyed.
                owner.fragment.lifecycleScope.launch {
                    owner.setChatChannel(aiModelBean)
                }
            }

            1 -> {
                val view = p1 as View
                val type = (p2 as Number).toInt()
                owner.inputMode = if (type == 1) 2 else 3
                owner.bubbleVisible = true
                owner.anchorView = view
                owner.showIntentPopup(view)
            }

            else -> {
                (p1 as Number).toInt()
                val bean = p2 as HomeFileBean
                owner.chatViewModel.chatSession.attachFiles(owner.fragment.requireContext(), mutableListOf(bean))
            }
        }
    }
}
