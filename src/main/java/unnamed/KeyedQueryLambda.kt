/*
 * Asks the carry video repository to parse a link built from mediaId.
 */
package unnamed

class KeyedQueryLambda(private val mediaId: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return CarryVideoRepository.instance.parseCarryLink(mediaId)
    }
}
