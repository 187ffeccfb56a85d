package unnamed

/**
 * A [BaseViewBindingActivity] whose task is named its binder.
 */
abstract class HostActivity : BaseViewBindingActivity() {

    abstract fun getBinder(): ActivityBinder

    final override fun getTask(): BaseViewBindingActivity2 = getBinder()
}
