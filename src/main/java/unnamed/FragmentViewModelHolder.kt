package unnamed

import androidx.lifecycle.ViewModel

/**
 * What a BaseFragment subclass supplies: its view model and the binder that builds and runs its
 * views.
 */
interface FragmentViewModelHolder {
    /**
     * May return null when the page has no view model of its own.
     */
    fun createViewModel(): ViewModel?

    fun createContent(): BaseFragmentBinder

    /**
     * The binder the base fragment attaches; the one [createContent] gives.
     */
    fun createFragmentBinder(): BaseFragmentBinder = createContent()
}
