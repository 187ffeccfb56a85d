package unnamed

import androidx.fragment.app.FragmentActivity

/** The activity hosting the talent page, in the call form its click handlers use. */
fun TalentAiFragment.getHostActivity(): FragmentActivity = hostActivity
