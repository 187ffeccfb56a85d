package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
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

    open fun attach(fragment: BaseFragment) {
        mFragment = fragment
    }

    /**
     * May return null.
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding?

    // Hook for subclasses.
    open fun onCreate2(owner: LifecycleOwner) {
    }

    // Hook for subclasses.
    open fun onDestroy2(owner: LifecycleOwner) {
    }
}
