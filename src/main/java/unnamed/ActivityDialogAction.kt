package unnamed

import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.bean.GenVideoChatContent
import kotlin.jvm.internal.Lambda

class ActivityDialogAction(
    val fragment: GenVideoFragment2,
    val type: Int
) : Lambda<Any>(0), Function0<Any> {

    /**
     * Type 0 shows the model dialog and type 1 (a tap on a chat image) closes the keyboard, both
     * returning Unit. Any other type builds a chat adapter that calls back with type 1.
     */
    override fun invoke(): Any {
        return when (type) {
            0, 1 -> {
                when (type) {
                    0 -> GenVideoFragment2.showModelDialog(fragment)

                    else -> fragment.hideKeyboard()
                }
                Unit
            }

            else -> {
                // Throws if the fragment is not attached to an activity.
                val activity: FragmentActivity = fragment.fragment.requireActivity()
                GenVideoChatAdapter(
                    activity,
                    fragment.sessionManager.sessions as ArrayList<GenVideoChatContent>,
                    ActivityDialogAction(fragment, 1)
                )
            }
        }
    }
}
