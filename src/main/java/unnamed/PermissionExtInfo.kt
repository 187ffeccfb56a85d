/*
 * Holds a permission prompt's title and message, with value equality and hashing over all four
 * properties.
 */
package unnamed

/**
 * 权限扩展信息
 *
 * @property title          标题
 * @property message        内容
 * @property source         权限来源
 * @property permission     权限
 */
class PermissionExtInfo(
    val title: String,
    val message: String
) {
    /**
     * source and permission are not constructor parameters, so every instance holds the same
     * initializer values and these two fields never make two instances unequal.
     */
    val source: String = ""

    val permission: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionExtInfo) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (source != other.source) return false
        if (permission != other.permission) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the four hashes with multiplier 31 in declaration order, so instances that are
        // equal under equals get the same hash.
        var result = title.hashCode()
        result = result * 31 + message.hashCode()
        result = result * 31 + source.hashCode()
        return result * 31 + permission.hashCode()
    }

    override fun toString(): String {
        return "PermissionExtInfo(title=$title, message=$message, source=$source, permission=$permission)"
    }
}
