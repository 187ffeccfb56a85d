package unnamed

import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default ViewModel factory of the activity hosting the binder's fragment.
 */
class ActivityViewModelFactoryLambda(
    private val fragment: BaseFragmentBinder,
) : () -> ViewModelProvider.Factory {
    /**
     * Throws if the fragment is not attached to an activity when invoked.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.getFragment().requireActivity().defaultViewModelProviderFactory
}
