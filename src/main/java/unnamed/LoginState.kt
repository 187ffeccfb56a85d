package unnamed

/**
 * A scan result carrying one ticket. Equality, hash code and text form all depend only on that
 * ticket.
 */
class Login(val ticket: String) : ScanResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other)     return true
        if (other !is Login)    return false

        if (ticket != other.ticket) return false

        return true
    }

    override fun hashCode(): Int = ticket.hashCode()

    override fun toString(): String = "Login(ticket=$ticket)"
}
