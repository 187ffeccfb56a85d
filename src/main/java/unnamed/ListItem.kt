package unnamed

/** A row of the slides history list: a date header or a session. */
sealed class ListItem
