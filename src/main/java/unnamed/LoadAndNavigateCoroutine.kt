/*
 * Resumes a task conversation; a result ordinal of 1 posts a success event and 2 a failure event,
 * each then applying the message and fallback status.
 */
package unnamed

internal suspend fun loadAndNavigate(
    vm: ClawChatViewModel,
    taskId: String,
    message: String,
    fallback: HistoryChipSnapshot,
) {
    when (vm.resumeTaskConversation(taskId, null, true).ordinal) {
        1 -> {
            vm.postEvent(ClawUiEvent.SuccessState)
            vm.applyStatus(message, fallback)
        }
        2 -> {
            vm.postEvent(ClawUiEvent.FailureState)
            vm.applyStatus(message, fallback)
        }
    }
}
