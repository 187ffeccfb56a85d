package unnamed

internal class LoadFragmentCoroutine(private val owner: CarryVideoConfirmFragment) {
    suspend operator fun invoke() {
        // Proceeds only after the view model's job has completed.
        owner.viewModel.getJobHandle().await()
        owner.fragment.checkPointsAndProceedFromFragment(owner.viewModel.fragmentId, LinkUtils.channelSourceType(owner.viewModel.source.value())) {
        }
    }
}
