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
    @get:JvmName("activityValue")
    val activity: BaseViewBindingActivity get() = mActivity

    fun getActivity(): BaseViewBindingActivity = mActivity

    fun requireActivity(): BaseViewBindingActivity = mActivity

    /**
     * The tag this task logs under: its class's simple name.
     */
    fun logTag(): String = className

    @get:JvmName("logTagValue")
    val logTag: String get() = className

    fun getLogTag(): String = className

    fun hostActivity(): BaseViewBindingActivity = mActivity

    fun getHostActivity(): BaseViewBindingActivity = mActivity

    /** The host activity as the owner of this task's view models. */
    fun storeOwner(): androidx.lifecycle.ViewModelStoreOwner = mActivity
    val className: String get() =  javaClass.simpleName
    var mViewModel: ViewModel? = null
    /**
     * Casting a null mViewModel throws, so read this only after mViewModel has been set.
     */
    open val viewModel: ViewModel get() = mViewModel as ViewModel
    abstract fun inflateBinding(inflater: LayoutInflater): ViewBinding



    /**
     * False by default; tasks that host their own fragments (AiPptActivity2 among them) say true.
     */
    open fun isFragmentHost(): Boolean = false
    open fun handleIntent(intent: Intent) {}

}
