/*
 * Gives actions an identity by creation time: two instances of the same class made in the same
 * millisecond are equal and hash alike.
 */
package unnamed

abstract class TimedProductAction {
    val createdAt: Long = System.currentTimeMillis()

    final override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other?.javaClass != javaClass) return false
        other as TimedProductAction
        return createdAt == other.createdAt
    }

    final override fun hashCode(): Int {
        return createdAt.hashCode()
    }
}
