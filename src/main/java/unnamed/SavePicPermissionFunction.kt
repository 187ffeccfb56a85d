/*
 * Returns the title and explanation for the save-pictures permission; the list argument is
 * ignored.
 */
package unnamed

import com.solrodor.kmzs.R

object SavePicPermissionFunction : (List<*>) -> PermissionExtInfo {
    override fun invoke(it: List<*>): PermissionExtInfo {
        return PermissionExtInfo(
            title = ChatUtils.getString(R.string.str_permission_save_pic_tag),
            info = ChatUtils.getString(R.string.str_permission_save_pic_info)
        )
    }

}
