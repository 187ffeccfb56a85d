package unnamed

import com.solrodor.kmzs.bean.FileType

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One attachment of a chat message, a row of ask_file. It belongs to a chat_content row
 * (chatContentTabId) or to an agent_chat row (agentChatId). path is the local file, webUrl the
 * uploaded file's URL without its signature, type the MIME type, and status the upload state:
 * 0 uploading, 1 uploaded, 2 failed. The other names (localPath, presignUrl, url, fileName,
 * fileType, uploadState, ownerId) are the names callers use for the same columns.
 */
@Keep
@Entity(tableName = "ask_file")
class AskFile {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JvmField
    var id: Long = 0

    @ColumnInfo(name = "cct_id")
    @JvmField
    var chatContentTabId: Long? = null

    @ColumnInfo(name = "act_id")
    @JvmField
    var agentChatId: Long? = null

    @ColumnInfo(name = "name")
    @JvmField
    var name: String = ""

    @ColumnInfo(name = "path")
    var path: String = ""

    @ColumnInfo(name = "web_url")
    var webUrl: String = ""

    @ColumnInfo(name = "type")
    @JvmField
    var type: String = ""

    @ColumnInfo(name = "status")
    @JvmField
    var status: Int = 0

    /** The message the attachment was sent with, while it is only held in memory. */
    @Ignore
    var messageId: String = ""

    @Ignore
    var fileId: String = ""

    @Ignore
    var extra: String = ""

    /** Why the row's file cannot be shown (set when a tap finds its format unsupported). */
    @Ignore
    var failCause: String? = null

    @Ignore
    var kind: Int = 0

    var localPath: String
        get() = path
        set(value) {
            path = value
        }

    var presignUrl: String
        get() = webUrl
        @JvmName("assignPresignUrl")
        set(value) {
            webUrl = value
        }

    /** Java's setter: a file not uploaded yet has no URL (HomeFileBean.toAskFileEntry hands null). */
    fun setPresignUrl(value: String?) {
        webUrl = value.orEmpty()
    }

    var url: String
        get() = webUrl
        set(value) {
            webUrl = value
        }

    var remoteUrl: String
        get() = webUrl
        set(value) {
            webUrl = value
        }

    var fileName: String
        get() = name
        set(value) {
            name = value
        }

    var fileType: String
        get() = type
        set(value) {
            type = value
        }

    var uploadState: Int
        get() = status
        set(value) {
            status = value
        }

    var ownerId: Long?
        get() = agentChatId
        set(value) {
            agentChatId = value
        }

    fun isImage(): Boolean = type.startsWith("image/")

    /** The attachment's identity in a file strip: its local path, or its name without one. */
    fun key(): String = localPath.ifBlank { name }

    fun url(): String = url

    fun localPath(): String = localPath

    /** The local file's path, as the share image reads it. */
    fun filePath(): String = localPath

    /** Bytes of the local file; 0 when there is none. */
    val size: Long get() = if (localPath.isBlank()) 0L else java.io.File(localPath).length()

    fun isPdf(): Boolean = type.equals(FileType.PDF.mime, ignoreCase = true)

    fun isWord(): Boolean =
        type.equals(FileType.DOC.mime, ignoreCase = true) || type.equals(FileType.DOCX.mime, ignoreCase = true)

    fun isPpt(): Boolean =
        type.equals(FileType.PPT.mime, ignoreCase = true) || type.equals(FileType.PPTX.mime, ignoreCase = true)

    override fun toString(): String =
        "AskFile(id=$id, chatContentTabId=$chatContentTabId, agentChatId=$agentChatId, name=$name, path=$path, webUrl=$webUrl, type=$type, status=$status)"
}
