/*
 * Bundles three login-screen actions for a PlNoteLoginActivity into one function object, chosen by
 * which: 0 closes the activity with no transition, 1 builds a PlNoteCodeBinding, and any other
 * value builds a PlNoSmsBinding.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.PlNoteLoginActivity

internal class PlNoteLoginLambda(
    val activity: PlNoteLoginActivity,
    val which: Int
) : () -> Any {

    override fun invoke(): Any {
        when (which) {
            0 -> {
                // Finishes through the activity's super implementation, then drops the transition animation
                activity.finishWithoutAnimation()
                activity.overridePendingTransition(0, 0)
                // invoke must return Any, so the finish branch hands back Unit.
                return Unit
            }
            1 -> {
                val view = activity.layoutInflater.inflate(R.layout.activity_pl_note_code, null, false)
                val navHostId = R.id.pl_nav_host_fragment
                // The layout is inflated without a parent and then searched for its nav host; if
                // that view is missing, the code throws with the resource name of the ID instead
                // of returning null.
                val navHost = ViewBindings.findChildViewById<FragmentContainerView>(view, navHostId)
                if (navHost == null) {
                    val resourceName = view.resources.getResourceName(navHostId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // The root is used twice in the binding, once as the root view and once as a
                // second ConstraintLayout field.
                val root = view as ConstraintLayout
                return PlNoteCodeBinding(root, navHost, root)
            }
            else -> {
                val view = activity.layoutInflater.inflate(R.layout.pl_activity_no_sms, null, false)
                val navHostId = R.id.pl_nav_host_fragment
                val navHost = ViewBindings.findChildViewById<FragmentContainerView>(view, navHostId)
                if (navHost == null) {
                    val resourceName = view.resources.getResourceName(navHostId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                val root = view as ConstraintLayout
                return PlNoSmsBinding(root, navHost, root)
            }
        }
    }
}
