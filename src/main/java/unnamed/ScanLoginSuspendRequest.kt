/*
 * Queries the local conversation DAO by the scan token when invoked as a suspend function.
 */
package unnamed

class ScanLoginSuspendRequest(
    private val scanToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val dao = ClawLocalStore.conversationDao()
        return dao.queryByToken(scanToken)
    }
}
