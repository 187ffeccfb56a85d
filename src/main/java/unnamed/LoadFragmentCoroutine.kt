/*
 * Awaits the view model's job handle, then runs the fragment's points check with its fragment id
 * and channel source type, passing an empty continuation.
 */
package unnamed

internal class LoadFragmentCoroutine(private val owner: CarryVideoConfirmFragment) {
    suspend operator fun invoke() {
        owner.getViewModel().getJobHandle().await()
        owner.fragment.checkPointsAndProceedFromFragment(owner.getViewModel().fragmentId, LinkUtils.channelSourceType(owner.getViewModel().source.value())) {
        }
    }
}
