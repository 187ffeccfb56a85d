/*
 * Shared single-argument callbacks, one behaviour per kind, exposed as companion instances. They
 * trim a line and strip one leading dash, test for an http or https prefix, map to audio or
 * storage permission descriptions, check whether a file is an edit file, and read a conversation's
 * channel. Kinds 0 to 2 cast their argument to a file bean and return Unit.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// kind selects which of the shared callbacks this instance performs
class FileListLambdas(
    private val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 1, 2 -> {
                val bean = p1 as HomeFileBean
            }
            3 -> {
                val s = p1 as String
                // Trims, removes a single leading "-", then trims again, so " - item " becomes
                // "item" and "--x" becomes "-x".
                return s.trim().toString().removePrefix("-").trim()
            }
            4 -> {
                val s = p1 as String
                return s.startsWith("http://") || s.startsWith("https://")
            }
            5, 6 -> return toPermissionDesc(p1 as List<*>)
            7 -> {
                val bean = p1 as HomeFileBean
                // A bean with a URI always counts. Otherwise the trimmed local path is checked
                // after backslashes become slashes, so "C:\data\claw\edit\a.png" matches.
                return if (bean.uri != null) {
                    true
                } else {
                    val cache = ClawEditCache
                    val localPath = bean.localPath
                    val trimmed = localPath?.trim()?.toString()
                    val path = trimmed ?: ""
                    path.isNotEmpty() && path.replace('\\', '/').contains("/claw/edit/")
                }
            }
            else -> return channelOf(p1 as ClawConversationEntity)
        }
        return Unit
    }

    private fun channelOf(entity: ClawConversationEntity): String? {
        return entity.channel
    }

    /**
     * The list is only cast, never read; kind 5 yields the audio-record texts and every other kind
     * yields the storage texts.
     */
    private fun toPermissionDesc(list: List<*>): PermissionExtInfo {
        return when (kind) {
            5 -> PermissionExtInfo(
                ChatUtils.getString3(R.string.string_permission_audio_record_tag),
                ChatUtils.getString3(R.string.string_permission_audio_record_dec),
            )
            else -> PermissionExtInfo(
                ChatUtils.getString3(R.string.str_permission_storage_tag),
                ChatUtils.getString3(R.string.str_permission_storage_dec),
            )
        }
    }

    companion object {
        val HOME_FILE_ACTION = FileListLambdas(0)
        val HOME_FILE_ACTION_ALT = FileListLambdas(1)
        val TRIM_LINE = FileListLambdas(3)
        val HTTP_URL_CHECK = FileListLambdas(4)
        val AUDIO_PERMISSION_MAPPER = FileListLambdas(5)
        val STORAGE_PERMISSION_MAPPER = FileListLambdas(6)
        val EDIT_FILE_CHECK = FileListLambdas(7)
        val CONVERSATION_CHANNEL = FileListLambdas(8)
        val CONVERSATION_CHANNEL_ALT = FileListLambdas(9)
        val CONVERSATION_CHANNEL_DEFAULT = FileListLambdas(10)
        init {
            FileListLambdas(kind = 2)
        }
    }
}
