/*
 * Builds the save-picture permission tag and info texts and ignores the list it is given.
 */
package unnamed

import com.solrodor.kmzs.R

object SavePicPermissionFactory : (List<*>) -> PermissionExtInfo {
    override fun invoke(it: List<*>) =
        PermissionExtInfo(getString3(R.string.str_permission_save_pic_tag), getString3(R.string.str_permission_save_pic_info))
}
