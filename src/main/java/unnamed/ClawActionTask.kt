/*
 * Runs one of two deferred actions chosen by `kind`, and is used as a plain no-argument function.
 * The click action may report the intro click, then opens `ClawCreateActivity` for a result,
 * without animation. Any other kind starts the chat-content collection on the video fragment's
 * account task scope.
 */
package unnamed

import com.solrodor.kmzs.business.claw.ClawIntroActivity2
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.business.claw.ClawCreateActivity
import com.solrodor.kmzs.business.claw.ClawIntroActivity

class ClawActionTask(
    private val receiver: Any,
    private val payload: Any,
    private val boolArg: Boolean,
    private val kind: Int,
) : () -> Unit {

    /**
     * Argument order differs from the primary constructor: `source` becomes `receiver` and `intro`
     * becomes `payload`, and the action is fixed to the click kind.
     */
    constructor(boolArg: Boolean, source: String, intro: ClawIntroActivity2) :
        this(source, intro, boolArg, ACTION_CLICK)

    override fun invoke() {
        when (kind) {
            ACTION_CLICK -> {
                // The report is sent only when `boolArg` is true; navigation below does not depend
                // on it.
                if (boolArg) {
                    ClawReporter.reportIntroCreateClick(source = receiver as String, result = "success")
                }
                val activity = (payload as ClawIntroActivity2).activity
                // Nothing is launched unless the host is a `ClawIntroActivity` and
                // `isClawEnabled()` returns true.
                if (activity is ClawIntroActivity) {
                    val launcher = activity.resultLauncher
                    val support = SettingsInitializer.isClawEnabled()
                    if (support) {
                        val intent = Intent(activity, ClawCreateActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        launcher.launch(intent)
                        // Together with `FLAG_ACTIVITY_NO_ANIMATION`, this suppresses the
                        // transition on both ends.
                        activity.overridePendingTransition(0, 0)
                    }
                }
            }
            else -> {
                // Every kind other than click lands here, and the casts assume the matching
                // receiver and payload types.
                val parent = receiver as GenVideoFragment2
                val chat = payload as GenVideoChatContent
                CoroutineLauncher.launch(parent.accountTaskScope, block = { ChatContentCollectLambda(parent, chat, boolArg).invoke() })
            }
        }
    }

    private companion object {
        private const val ACTION_CLICK = 0
        private const val ACTION_SEND = 1
    }
}
