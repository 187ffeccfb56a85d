package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The home input's watcher (kind 9, the only kind built): while answers stream nothing changes;
 * typed text hides the recommended questions, an emptied input loads and shows them (RecommendChatLoader), and the send
 * button follows the input.
 */
class InputTextWatcher(private val kind: Int, private val host: HomeFragment2) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (host.homeChatViewModel.sessionCoordinator.isGenerating()) return
        if (s != null && s.trim().isNotEmpty()) {
            host.viewBinding.recommendChat.visibility = View.GONE
        } else {
            host.hostFragment().viewLifecycleOwner.lifecycleScope.launch { RecommendChatLoader(host).load() }
        }
        host.updateSendBtnState()
    }
}
