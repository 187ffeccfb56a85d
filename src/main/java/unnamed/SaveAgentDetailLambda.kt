package unnamed

import androidx.room.CoroutinesRoom

class SaveAgentDetailLambda(private val k: SessionManagerAgent) {

    suspend operator fun invoke() {
        val g = k.viewModel.agentDetail
        // Without a loaded detail, the session is saved as it is, keeping its earlier agent fields
        // and timestamp.
        if (g != null) {
            k.session.run {
                updatedAt = System.currentTimeMillis()
                agentId = g.id
                name = g.name
                desc = g.desc
                icon = g.icon
            }
        }

        val dao = AgentSessionDao.get()
        val session = k.session
        // 写入数据库，返回新记录的 id
        val id = CoroutinesRoom.execute(dao.database, true, EntityWriteTask(dao, session, 0))
        // The returned record id becomes the session's row id, so later reads use this record.
        k.session.id = id as Long
    }
}
