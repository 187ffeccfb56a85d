package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.talmevan.kitcommon.base.BaseFragment

/**
 * Lifecycle observer that builds a fragment's binding and holds its view models.
 */
abstract class BaseFragmentBinder : DefaultLifecycleObserver {
    /**
     * attach must run before this is read, or the lateinit access throws.
     */
    lateinit var mFragment: BaseFragment
    val simpleClassName: String
        get() = this.javaClass.simpleName

    var viewModel: ViewModel? = null
    var sharedViewModel: ViewModel? = null

    /**
     * The fragment this binder belongs to; set through [setFragment] in the fragment's onCreate.
     */
    @get:JvmName("fragmentValue")
    val fragment: BaseFragment get() = mFragment

    fun getFragment(): BaseFragment = mFragment

    /**
     * The fragment this binder belongs to, under the name the page code calls it by.
     */
    fun hostFragment(): BaseFragment = mFragment

    /**
     * The activity the fragment is attached to; throws when it is not attached.
     */
    fun hostActivity(): FragmentActivity = mFragment.requireActivity()

    fun requireActivity(): FragmentActivity = mFragment.requireActivity()

    /**
     * The tag this binder logs under: its class's simple name.
     */
    fun logTag(): String = simpleClassName

    open fun attach(fragment: BaseFragment) {
        mFragment = fragment
    }

    open fun setFragment(value: BaseFragment) {
        attach(value)
    }

    /**
     * May return null.
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding?

    /**
     * Runs when the fragment's view exists: subclasses fill their views in [onCreate2].
     */
    open fun onViewCreated(fragment: BaseFragment) {
        onCreate2(fragment.viewLifecycleOwner)
    }

    /**
     * Runs when the fragment's view goes: subclasses let go of their views in [onDestroy2].
     */
    open fun onDestroyView(fragment: BaseFragment) {
        onDestroy2(fragment.viewLifecycleOwner)
    }

    open fun onHiddenChanged(fragment: BaseFragment) {
    }

    open fun onUserVisibleHintChanged(fragment: BaseFragment) {
    }

    // Hook for subclasses.
    open fun onCreate2(owner: LifecycleOwner) {
    }

    // Hook for subclasses.
    open fun onDestroy2(owner: LifecycleOwner) {
    }
}
