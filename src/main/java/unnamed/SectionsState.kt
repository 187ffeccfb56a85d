package unnamed

/**
 * State of the home feed's section list: loading, failed or empty, or loaded ([SectionsSuccess]).
 */
sealed class SectionsState

/** The section list is being fetched. */
object LoadingState : SectionsState()

/** The fetch failed or gave no section to show. */
object ErrorState : SectionsState()
