/*
 * Reports an outline failure as a PptEvent with a numeric code and a message; equality and hashing
 * use both fields, so errors with the same code and message compare equal.
 */
package unnamed

class OutlineError(val code: Int, val message: String) : PptEvent {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OutlineError) {
            return false
        }
        if (code != other.code) {
            return false
        }
        return message == other.message
    }

    override fun hashCode(): Int {
        return code.hashCode() * 31 + message.hashCode()
    }

    override fun toString(): String {
        return "OutlineError(code=$code, message=$message)"
    }
}
