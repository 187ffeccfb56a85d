/*
 * An ExpandItem carrying a nullable message, with value equality from the data class.
 */
package unnamed

data class HeaderRefreshFailed(val message: String?) : ExpandItem()
