package unnamed

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingActivity2 : DefaultLifecycleObserver {
    lateinit var mActivity: BaseViewBindingActivity

    /**
     * The activity this task runs in; set before the task is first used.
     */
    val activity: BaseViewBindingActivity get() = mActivity

    fun hostActivity(): BaseViewBindingActivity = mActivity
    val className: String get() =  javaClass.simpleName
    var mViewModel: ViewModel? = null
    /**
     * Casting a null mViewModel throws, so read this only after mViewModel has been set.
     */
    val viewModel: ViewModel get() = mViewModel as ViewModel
    abstract fun inflateBinding(inflater: LayoutInflater): ViewBinding



    /**
     * False by default; tasks that host their own fragments (AiPptActivity2 among them) say true.
     */
    open fun isFragmentHost(): Boolean = false
    open fun handleIntent(intent: Intent) {}

}
