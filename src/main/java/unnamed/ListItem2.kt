package unnamed

/**
 * A row of the user asset lists: a date header ([DateHeader2]) or an asset ([AssetItemWrapper]).
 */
sealed class ListItem2
