package unnamed

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One conversation with a gallery agent (table agent_session, kmzs.db); its messages are
 * agent_chat rows pointing here through s_id.
 */
@Keep
@Entity(tableName = "agent_session")
class ChatAgentEntity {
    @JvmField
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    /** The server's session id. */
    @JvmField
    @ColumnInfo(name = "s_id")
    var sessionId: String? = null

    @JvmField
    @ColumnInfo(name = "a_id")
    var agentId: Long = 0

    @JvmField
    @ColumnInfo(name = "a_des")
    var desc: String? = null

    @JvmField
    @ColumnInfo(name = "a_title")
    var name: String? = null

    @JvmField
    @ColumnInfo(name = "a_icon")
    var icon: String? = null

    /** The agent's opening line. */
    @JvmField
    @ColumnInfo(name = "a_open")
    var opening: String? = null

    /** When the conversation last changed. */
    @JvmField
    @ColumnInfo(name = "time")
    var time: Long = 0

    /** The same column as [time]. */
    @get:Ignore
    var updatedAt: Long
        get() = time
        set(value) {
            time = value
        }
}
