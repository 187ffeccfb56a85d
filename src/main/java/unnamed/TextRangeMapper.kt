/*
 * Function object that builds a PermissionExtInfo from two string resources each call; the list is
 * not read.
 */
package unnamed

/**
 * 将两个字符串资源 ID 映射为 PermissionExtInfo
 */
class TextRangeMapper(
    private val startResId: Int,
    private val endResId: Int
) : (List<*>) -> PermissionExtInfo {
    override fun invoke(types: List<*>): PermissionExtInfo {
        return PermissionExtInfo(
            ChatUtils.getString3(startResId),
            ChatUtils.getString3(endResId)
        )
    }
}
