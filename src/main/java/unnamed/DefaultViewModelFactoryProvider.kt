/*
 * Builds the ViewModel factory on demand: it resolves the lazy owner and uses that owner's default
 * factory when it has one, otherwise the hosting fragment's default factory.
 */
package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultViewModelFactoryProvider(
    val fragment: BaseFragmentBinder,
    val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun `invoke`(): ViewModelProvider.Factory {
        val owner = ownerLazy.`value` as? HasDefaultViewModelProviderFactory
        return if (owner != null) {
            owner.defaultViewModelProviderFactory
                ?: fragment.fragment.defaultViewModelProviderFactory
        } else {
            fragment.fragment.defaultViewModelProviderFactory
        }
    }
}
