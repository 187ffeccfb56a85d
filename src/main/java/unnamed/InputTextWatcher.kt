package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * The home input's watcher (kind 9, the only kind built): while answers stream nothing changes;
 * typed text hides the recommended questions, an emptied input shows them again, and the send
 * button follows the input.
 */
class InputTextWatcher(private val kind: Int, private val host: HomeFragment2) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (host.homeChatViewModel.sessionCoordinator.isGenerating()) return
        if (s != null && s.trim().isNotEmpty()) {
            host.viewBinding.recommendChat.visibility = View.GONE
        } else if ((host.viewBinding.recommendChat.adapter?.itemCount ?: 0) > 0) {
            host.viewBinding.recommendChat.visibility = View.VISIBLE
        }
        host.updateSendBtnState()
    }
}
