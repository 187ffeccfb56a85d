/*
 * Submits the session's text for the current user and, if accepted, resets the section model's
 * selection.
 */
package unnamed

suspend fun checkAndNotify(
    session: HistoryUiSession, text: String, presenter: HomePreFragment,
) {
    val accepted = HistoryRepository.submit(session.id, text, UserAccount.currentId())
    if (accepted) {
        ModeViewModel.resetSelection(presenter.sectionModel.value)
    }
}
