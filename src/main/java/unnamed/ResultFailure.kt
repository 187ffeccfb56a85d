/*
 * The failure case of ScriptResult2, holding an optional throwable; two instances are equal when
 * their throwables are equal, and a null throwable hashes to 0.
 */
package unnamed

class ResultFailure(val throwable: Throwable?) : ScriptResult2() {
    override fun equals(other: Any?) = this === other || (other is ResultFailure && throwable == other.throwable)

    override fun hashCode() = throwable?.hashCode() ?: 0

    override fun toString() = "Failure(throwable=$throwable)"
}
