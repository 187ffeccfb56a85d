/*
 * Holds one path string. Equality and hash depend only on that path, and toString prints it as
 * Ok(path=...).
 */
package unnamed

class OkPath(val path: String) : PathResultBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OkPath) return false

        if (path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        return result
    }

    override fun toString(): String {
        return "Ok(path=$path)"
    }
}
