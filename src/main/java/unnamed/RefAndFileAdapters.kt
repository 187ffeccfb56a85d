package unnamed

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.solrodor.kmzs.repository.db.entity.WebReferEntity

/**
 * Write adapters of the web_refer and ask_file tables, shared by the chat_content DAO
 * (AskFileDao2) and the agent_chat DAO (AskFileDao). An id of 0 gets a new row id.
 */
class WebReferInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<WebReferEntity>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `web_refer` (`id`,`cct_id`,`act_id`,`title`,`url`,`content`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: WebReferEntity) {
        bindRefer(statement, entity)
    }
}

class WebReferUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<WebReferEntity>(database) {
    override fun createQuery(): String =
        "UPDATE OR ABORT `web_refer` SET `id` = ?,`cct_id` = ?,`act_id` = ?,`title` = ?,`url` = ?,`content` = ?,`time` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: WebReferEntity) {
        bindRefer(statement, entity)
        statement.bindLong(8, entity.id)
    }
}

class AskFileInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<AskFile>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ask_file` (`id`,`cct_id`,`act_id`,`name`,`path`,`web_url`,`type`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: AskFile) {
        statement.bindLong(1, entity.id)
        bindNullableLong(statement, 2, entity.chatContentTabId)
        bindNullableLong(statement, 3, entity.agentChatId)
        statement.bindString(4, entity.name)
        statement.bindString(5, entity.path)
        statement.bindString(6, entity.webUrl)
        statement.bindString(7, entity.type)
        statement.bindLong(8, entity.status.toLong())
    }
}

private fun bindRefer(statement: SupportSQLiteStatement, entity: WebReferEntity) {
    statement.bindLong(1, entity.id)
    bindNullableLong(statement, 2, entity.chatContentTabId)
    bindNullableLong(statement, 3, entity.agentChatId)
    bindNullableText(statement, 4, entity.title)
    bindNullableText(statement, 5, entity.url)
    bindNullableText(statement, 6, entity.content)
    bindNullableText(statement, 7, entity.time)
}

private fun bindNullableLong(statement: SupportSQLiteStatement, index: Int, value: Long?) {
    if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
}

private fun bindNullableText(statement: SupportSQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindString(index, value)
}
