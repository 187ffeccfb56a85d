/*
 * Zero-argument callback for a SealViewHolder. Mode 1 posts hideRunnable on the adapter's main
 * handler after fadeDuration; every other mode hides the top loading indicator at once.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class HandlerPostLambda(
    val owner: SealViewHolder,
    val mode: Int,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> owner.hideTopLoading()
            1 -> owner.adapter.mainHandler.postDelayed(owner.hideRunnable, owner.fadeDuration)
            else -> owner.hideTopLoading()
        }
    }
}
