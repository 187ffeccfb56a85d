/*
 * Maps to a permission's title and description, ignoring the list it receives: index 0 gives the
 * camera pair and any other index gives the storage pair.
 */
package unnamed

import com.solrodor.kmzs.R

class PermissionInfoMapper(val index: Int) : kotlin.jvm.functions.Function1<List<String>, PermissionExtInfo> {
    override fun invoke(list: List<String>): PermissionExtInfo = when (index) {
        0 -> PermissionExtInfo(
            getString3(R.string.string_permission_camera_tag),
            getString3(R.string.string_permission_camera_dec)
        )

        else -> PermissionExtInfo(
            getString3(R.string.str_permission_storage_tag),
            getString3(R.string.str_permission_storage_dec)
        )
    }

    /**
     * Two shared instances, with their strings looked up again on each invoke.
     */
    companion object {
        @JvmField
        val CAMERA_INFO: PermissionInfoMapper = PermissionInfoMapper(0)

        @JvmField
        val STORAGE_INFO: PermissionInfoMapper = PermissionInfoMapper(1)
    }
}
