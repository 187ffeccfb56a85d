/*
 * Supplies the host activity's default ViewModel factory; requireActivity throws when the fragment
 * is not attached to an activity.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentDefaultFactoryProvider : () -> ViewModelProvider.Factory {
    private val fragment: Fragment

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    override operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
