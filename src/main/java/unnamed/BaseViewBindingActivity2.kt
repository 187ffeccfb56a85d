package unnamed

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingActivity2 : DefaultLifecycleObserver {
    lateinit var mActivity: BaseViewBindingActivity
    val className: String get() =  javaClass.simpleName
    var mViewModel: ViewModel? = null
    /**
     * Casting a null mViewModel throws, so read this only after mViewModel has been set.
     */
    val viewModel: ViewModel get() = mViewModel as ViewModel
    abstract fun inflateBinding(inflater: LayoutInflater): ViewBinding



    /**
     * True by default only for AiPptActivity2 instances.
     */
    open fun isFragmentHost(): Boolean = this is AiPptActivity2
    open fun handleIntent(intent: Intent) {}

}
