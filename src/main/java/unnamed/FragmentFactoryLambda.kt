/*
 * Supplies the hosting activity's default ViewModelProvider.Factory. requireActivity throws if the
 * fragment is not attached when this is invoked.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentFactoryLambda(
    val fragment: Fragment,
) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
