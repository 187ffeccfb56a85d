/*
 * Holds a nullable failure message; equality and hash code depend only on that message, and a null
 * message hashes to 0.
 */
package unnamed

class Failure5(val message: String?) {

    override operator fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Failure5) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return true
    }

    override  fun hashCode(): Int {
        return message?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Failed(message=$message)"
    }
}
