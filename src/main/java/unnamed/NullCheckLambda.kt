/*
 * A do-nothing AskFile callback with two shared instances that differ only in kind.
 */
package unnamed

class NullCheckLambda(val kind: Int) : (AskFile) -> Unit {

    override fun invoke(it: AskFile) = Unit

    companion object {
        @JvmField
        val DEFAULT = NullCheckLambda(0)

        @JvmField
        val ALTERNATE = NullCheckLambda(1)
    }

}
