/*
 * Successful share-link result that carries the URL to share.
 */
package unnamed

data class Ready(val shareUrl: String) : ShareLinkResult()
