/*
 * When invoked, returns the default view model factory of the owner's activity.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryLambda(
    private val owner: BaseViewBindingActivity2
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.activity.defaultViewModelProviderFactory
    }
}
