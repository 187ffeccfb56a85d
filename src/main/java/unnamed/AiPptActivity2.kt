/*
 * Hosts a navigation fragment screen. inflateBinding inflates the layout, checks its two required
 * children and stores the holder in viewBinding; onCreate reads viewBinding, so it must run after
 * that. onCreate then installs an insets listener and inflates the navigation graph. The graph
 * starts at its own start destination, or, when the intent asks for the result target, at
 * aiPptResultFragment with a taskId argument.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.NavigationBar

class AiPptActivity2 : BaseViewBindingActivity2() {
    override fun isFragmentHost(): Boolean = true

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view: View = inflater.inflate(R.layout.activity_aippt, null, false)
        // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
        // otherwise.
        val rootLayout = view as ConstraintLayout
        // Required child views are checked in order; the first missing one is reported
        var missingId = R.id.nav_host_aippt
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, missingId) != null) {
            missingId = R.id.navigation_bar
            if (ViewBindings.findChildViewById<NavigationBar>(view, missingId) != null) {
                val binding = BindingHolder(rootLayout, rootLayout, 0)
                viewBinding = binding
                return binding
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    lateinit var viewBinding: BindingHolder

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.rootLayout, DispatchingCallback(21, this))
        // If no NavHostFragment sits under that id, no graph is set at all.
        val navHost = hostActivity().supportFragmentManager.findFragmentById(R.id.nav_host_aippt) as? NavHostFragment
            ?: return
        val navController = navHost.navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_aippt)

        val intent: Intent? = hostActivity().intent
        // A missing extra defaults to chat; only the value result changes the start destination.
        val targetDest = intent?.getStringExtra("extra_target_dest") ?: "chat"
        val startArgs = Bundle()
        if (targetDest == "result") {
            navGraph.setStartDestination(R.id.aiPptResultFragment)
            // A missing task id is passed on as an empty string.
            startArgs.putString("taskId", intent?.getStringExtra("extra_task_id") ?: "")
        }
        // Every other target gets an empty argument bundle.
        navController.setGraph(navGraph, startArgs)
    }
}
