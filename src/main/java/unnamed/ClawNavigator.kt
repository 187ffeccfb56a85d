package unnamed

import android.content.Context
import com.solrodor.kmzs.business.claw.ClawIntroActivity
import com.solrodor.kmzs.business.claw.ClawSettingsActivity

/** Opens the claw screens. */
object ClawNavigator {
    fun openClawSettings(context: Context) = ClawSettingsActivity.start(context)

    /** The intro, with [from] as its statistics source (null when unknown). */
    fun openIntro(context: Context, from: String?) = ClawIntroActivity.start(context, from)
}
