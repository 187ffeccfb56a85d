package unnamed

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda

class ActivityDialogAction(
    val fragment: GenVideoFragment2,
    val type: Int
) : Lambda<Any>(0), Function0<Any> {

    /**
     * Type 0 shows the model dialog and type 1 calls getModuleName2, both returning Unit. Any
     * other type builds a chat adapter that calls back with type 1.
     */
    override fun invoke(): Any {
        return when (type) {
            0, 1 -> {
                when (type) {
                    0 -> GenVideoFragment2.showModelDialog(fragment)

                    else -> fragment.getModuleName2()
                }
                Unit
            }

            else -> {
                // Throws if the fragment is not attached to an activity.
                val activity: FragmentActivity = fragment.mFragment.requireActivity()
                GenVideoChatAdapter(
                    activity,
                    fragment.listState().items,
                    ActivityDialogAction(fragment, 1)
                )
            }
        }
    }
}
