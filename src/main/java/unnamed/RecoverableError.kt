/*
 * An error that carries a code. Equality, hash and text come only from code, so two errors with
 * the same code are equal whatever ListOwner holds.
 */
package unnamed

data class RecoverableError(val code: String) : ListOwner() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RecoverableError) return false

        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

    override fun toString(): String {
        return "RecoverableError(code=$code)"
    }
}
