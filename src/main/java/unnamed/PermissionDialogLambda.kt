package unnamed

import com.solrodor.kmzs.R

/**
 * Builds the title/description pair for the audio or the storage permission.
 */
class PermissionDialogLambda(
    private val arity: Int,
) : (Any?) -> Any? {
    // Kinds 0 and 1 build the permission info; any other kind takes a number and returns Unit
    override fun invoke(p1: Any?): Any? = when (arity) {
        // Kinds 0 and 1 throw ClassCastException unless given a List; the list contents are never
        // read.
        0, 1 -> permissionInfo(p1 as List<String>)
        else -> {
            (p1 as Number).toInt()
            Unit
        }
    }

    @JvmName("permissionInfo")
    private fun permissionInfo(list: List<String>): PermissionExtInfo = when (arity) {
        // Only kind 0 gets the audio texts; every other kind reaching here gets the storage texts.
        0 -> PermissionExtInfo(
            ChatUtils.getString3(R.string.string_permission_audio_record_tag),
            ChatUtils.getString3(R.string.string_permission_audio_record_dec)
        )
        else -> PermissionExtInfo(
            ChatUtils.getString3(R.string.str_permission_storage_tag),
            ChatUtils.getString3(R.string.str_permission_storage_dec)
        )
    }

    /**
     * Shared instances, one per kind, so callers need not construct new ones.
     */
    companion object {
        @JvmField
        val audioPermission = PermissionDialogLambda(0)

        @JvmField
        val storagePermission = PermissionDialogLambda(1)

        @JvmField
        val unitCallback = PermissionDialogLambda(2)
    }
}
