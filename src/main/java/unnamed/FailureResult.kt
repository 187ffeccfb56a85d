/*
 * Failure outcome of a video-generation submit, holding a code and a message. Two instances are
 * equal when both fields match. hashCode is code * 31 plus the message hash, so equal objects
 * always hash alike.
 */
package unnamed

class FailureResult(@JvmField val code: Int, @JvmField val message: String) : VideoGenerateSubmitResult() {

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is FailureResult) {
            return false
        }
        val other = obj
        if (this.code != other.code) {
            return false
        }
        return this.message == other.message
    }

    override fun hashCode(): Int {
        return (code.hashCode() * 31) + message.hashCode()
    }

    override fun toString(): String {
        return "Failure(code=$code, message=$message)"
    }
}
