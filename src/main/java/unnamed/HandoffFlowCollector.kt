/*
 * Collects the slides view model's controller events until the calling coroutine is cancelled, and
 * turns each one into a fragment action. A submit marks the input submitted, then finishes
 * sending. Handoff readiness hands off using the document snapshot's materials flag. A handoff
 * requirement opens the material chooser, and async failures go to the error handler.
 */
package unnamed

import kotlinx.coroutines.flow.filter

/** Handles the events of the slides view model's controller flow. */
internal suspend fun OutlineFragment.collectHandoffFlow() {
    // Throws if the view model is null or of another type.
    val slidesViewModel = viewModel!! as SlidesDocViewModel
    // Events are dropped while the fragment is not added, so requireContext below is not reached
    // while detached.
    slidesViewModel.controller.flow
        .filter { isAdded }
        .collect {
            when (it) {
                is InputControllerEvent.Submit -> {
                    slidesViewModel.input.onSubmitted()
                    finishMessageSend()
                }
                is InputControllerEvent.HandoffReady -> if (isResumed) {
                    slidesViewModel.controller.handOffIfReady(
                        context = requireContext(),
                        hasMaterials = slidesViewModel.document.getSnapshot().hasMaterials,
                        owner = this,
                    )
                }
                is InputControllerEvent.HandoffRequired -> startActivityForChooseMaterials()
                is InputControllerEvent.AsyncActionFailed -> {
                    onResultErrorHandle(it.throwable, "")
                }
                InputControllerEvent.SlotStarted,
                is InputControllerEvent.SlotComplete,
                InputControllerEvent.InvalidInput,
                InputControllerEvent.DocReadPending,
                InputControllerEvent.InboundAttachment,
                is InputControllerEvent.SlotCancelled,
                -> {
                    // Nothing to do for these events
                }
            }
        }
}
