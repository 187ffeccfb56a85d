/*
 * Successful file-selection result carrying video metadata; equality and hashing depend only on
 * meta, and toString prints it as Ok(meta=...).
 */
package unnamed

data class OkResult(val meta: VideoMetadata) : FileSelection() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OkResult) return false

        val that = other as OkResult

        if (meta != that.meta) return false

        return true
    }

    override fun hashCode(): Int {
        return meta.hashCode()
    }

    override fun toString(): String {
        return "Ok(meta=" + meta + ")"
    }
}
