package unnamed

class ListLoadJob(private val session: HistoryUiSession, val manager: HomePreFragment) {
    /**
     * Loads the list of DialogCard objects for the session and updates the session's rounds
     * and state accordingly.
     */
    suspend fun run() {
        // Fetch the list of dialog cards for the given session ID and current user ID.
        val dialogCards =
            SessionListLoader.fetchDialogCards(session.sessionId, UserDbManager.currentUid()).toMutableList()

        // If binding is null, the operation is aborted.
        if (manager.binding == null) {
            // Returning here leaves rounds, load state and expansion unchanged, so the fetched
            // cards are discarded.
            return
        }

        // Update the session object with the loaded dialog cards and further metadata
        session.rounds = dialogCards
        session.roundsLoadState =
            LoadState4.SUCCESS // Mark the loading state as successful to reflect that data was properly loaded
        session.isExpand = true // Set the isExpand flag to true, indicating that the session is expanded in the UI

        // Add the session's ID to the loadingKeys set.
        manager.loadingKeys.add(session.sessionId)

        // Take the current sectionItems list.
        val items =
            manager.sectionItems

        // Submit the list of items to the adapter.
        manager.adapter.setHistoryList(items)
    }

}
