package unnamed

import java.util.concurrent.Callable

/**
 * DeleteCallable with its count typed for CoroutinesRoom.execute: kind 0 deletes one agent_chat
 * row of an AskFileDao, any other kind one agent_session row of an AgentSessionDao.
 */
class DeleteByIdCallable(owner: Any, id: Long, kind: Int) : Callable<Int> {
    private val delete = DeleteCallable(owner, id, kind)

    override fun call(): Int = delete.deleteById()
}
