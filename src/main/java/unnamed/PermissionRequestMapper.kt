/*
 * Builds a PermissionExtInfo with a localized tag and description. The text is chosen only by the
 * instance's kind, and the permission list passed in is ignored.
 */
package unnamed

import com.solrodor.kmzs.R

class PermissionRequestMapper(private val kind: Int) :
    Function1<List<String>, PermissionExtInfo> {

    override fun invoke(perms: List<String>): PermissionExtInfo {
        return when (kind) {
            // Kind 0 yields the audio-record texts. Every other kind, including 1, yields the
            // storage texts.
            0 -> {
                PermissionExtInfo(
                    ChatUtils.getString3(R.string.string_permission_audio_record_tag),
                    ChatUtils.getString3(R.string.string_permission_audio_record_dec)
                )
            }

            else -> {
                PermissionExtInfo(
                    ChatUtils.getString3(R.string.str_permission_storage_tag),
                    ChatUtils.getString3(R.string.str_permission_storage_dec)
                )
            }
        }
    }

    /**
     * These two shared instances cover both possible outputs.
     */
    companion object {
        val audioRecord = PermissionRequestMapper(0)
        val storage = PermissionRequestMapper(1)
    }
}
