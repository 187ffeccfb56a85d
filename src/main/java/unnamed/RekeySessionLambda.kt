/*
 * Rekeys a session by running SessionSaveLambda with its temporary and server ids as a persister
 * job labeled "rekeySession".
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class RekeySessionLambda(
  private val repository: ChatSender,
  private val session: PersistOperation,
) {
  suspend operator fun invoke(ctx: CoroutineScope) {
    val repo = repository.writer
    val current = session as RekeySession
    val temp = current.tempId
    val server = current.serverId
    // Skipped when either id is blank or both ids are equal, since there is then nothing to rekey.
    if (temp.isNotBlank() && server.isNotBlank() && temp != server) {
      repo.persister.runLabeled("rekeySession", SessionSaveLambda(repo.persister, temp, server)::invoke)
    }
  }
}
