/*
 * Maps a permission list to the tag and description text shown for it. The text is chosen by type,
 * not by the permissions passed in, which are ignored.
 */
package unnamed

import com.solrodor.kmzs.R

class PermissionInfoMapper2(
    val type: Int
) : (List<String>) -> PermissionExtInfo {

    fun createInfo(
        permissions: List<String>
    ): PermissionExtInfo {
        // Type 0 gives the audio-record text. Any other type, not just 1, gives the storage text.
        return when (type) {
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

    override fun invoke(permissions: List<String>): PermissionExtInfo {
        return createInfo(permissions)
    }

    companion object {

        /**
         * Shared instances for the two types.
         */
        @JvmField
        val AUDIO_RECORD = PermissionInfoMapper2(0)

        @JvmField
        val STORAGE = PermissionInfoMapper2(1)

    }

}
