/*
 * Supplies a binding value in one of two modes. Mode 0 returns the container of the observer's
 * existing ActivityWebBinding. Any other value inflates the debug node layout and builds a new
 * ActivityWebBinding from its root ScrollView and its LinearLayout container.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class ViewBindingInitializer(
    private val uiBinder: WebPageObserver,
    private val initializerType: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (initializerType) {
            0 -> {
                val params = uiBinder.binder.value as ActivityWebBinding
                return params.container
            }
            else -> {
                val view = uiBinder.getActivity().layoutInflater.inflate(
                    R.layout.activity_debug_node_layout,
                    null,
                    false
                )
                val id = R.id.container
                // Throws NullPointerException, naming the resource, when the inflated layout has
                // no container child.
                val container = ViewBindings.findChildViewById<LinearLayout>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                return ActivityWebBinding(view as ScrollView, container)
            }
        }
    }
}
