package unnamed

import androidx.annotation.StringRes
import com.solrodor.kmzs.R

/**
 * The four profile texts of the cloud agent, one tab each in PersonalInfoDialog; [hintRes] is the
 * input hint shown while the tab is selected.
 */
enum class ContentTab(@StringRes val hintRes: Int) {
    PRINCIPLE(R.string.claw_profile_hint_principle),
    WORKFLOW(R.string.claw_profile_hint_workflow),
    PERSONA(R.string.claw_profile_hint_persona),
    ABOUT_ME(R.string.claw_profile_hint_about_me);

    val hint: String
        get() = getString3(hintRes)

    companion object {
        val ALL_TABS: List<ContentTab> = values().toList()
    }
}
