/*
 * Returns a view model scoped to the owner's activity: kind 0 gives ChatHomeViewModel, and any
 * other kind gives HomeViewModel.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLambda(
    val owner: HomeChatController,
    val kind: Int
) : (() -> Any?) {
    override fun invoke(): Any? {
        val host = owner
        return when (kind) {
            0 -> ViewModelProvider(host.getOwnerActivity()).get(ChatHomeViewModel::class.java)
            else -> ViewModelProvider(host.getOwnerActivity()).get(HomeViewModel::class.java)
        }
    }
}
