package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies the host activity's default view model creation extras.
class FragmentExtrasLambda(val owner: Fragment, val pos: Int) : Function0<CreationExtras> {
    /**
     * Throws IllegalStateException if called while the fragment is detached.
     */
    override fun invoke(): CreationExtras = owner.requireActivity().defaultViewModelCreationExtras
}
