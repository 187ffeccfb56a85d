package unnamed

/**
 * Posted on the home page's view after a reply was copied (event 49) or its share sheet opened
 * (event 11): [kind] 1 puts the keyboard away so it does not cover the sheet or the toast.
 */
class HomeRunnable(private val host: HomeFragment2, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> host.hideKeyboard()
        }
    }
}

/** The home page that takes the text of a voice input while it is on screen. */
class VoiceInputListener(val host: HomeFragment2) : AsrInputTarget

/** Where a voice input finds the home page that takes its text; set when the page's view is made. */
object VoiceInputBridge {
    var listener: VoiceInputListener? = null
}
