package unnamed

import androidx.fragment.app.Fragment

/**
 * State of one keyword intent check on the home chat: the keyword found in the prompt, the prompt
 * itself and the conversation it is sent in, and the intents found for it.
 */
class KeywordIntentHelper(
    val fragment: Fragment,
    val viewModel: ChatHomeViewModel,
) {
    var keyword: String = ""
    var content: String = ""
    var sessionId: String = ""

    /** Set once the check's result was acted on, so a late result is ignored. */
    var handled = false
    var results: ArrayList<Any> = ArrayList()
}
