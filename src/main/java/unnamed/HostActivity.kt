package unnamed

import androidx.lifecycle.ViewModel

/**
 * A [BaseViewBindingActivity] whose task is named its binder. Subclasses give the binder either
 * as getBinder() or as createFragment(), and the view model as getViewModel() or createViewModel().
 */
abstract class HostActivity : BaseViewBindingActivity() {

    open fun getBinder(): ActivityBinder = createFragment()

    open fun createFragment(): BaseViewBindingActivity2 =
        throw IllegalStateException(javaClass.name + " overrides neither getBinder nor createFragment")

    open fun createViewModel(): ViewModel? = null

    override fun getViewModel(): ViewModel? = createViewModel()

    final override fun getTask(): BaseViewBindingActivity2 = getBinder()
}
