/*
 * Wraps a Zw0, reporting its name with "?" appended and returning true from c(), while forwarding
 * d(), e, f, g and kind to the wrapped value. Equality and hash depend only on the wrapped value.
 */
package unnamed

internal class ax0(private val original: Zw0) :
    Zw0, lf {

    private val name: String = original.a() + "?"

    private val names: Set<String> = P71.a(original)
    override fun a(): String = name
    override fun b(): Set<String> = names
    override fun c(): Boolean = true

    override fun d(): Int = original.d()
    override fun e(index: Int): String = original.e(index)
    override fun f(index: Int): Zw0 = original.f(index)
    override fun g(index: Int): Boolean = original.g(index)

    override val kind: fx0 get() = original.kind

    override fun equals(other: Any?): Boolean = other is ax0 && original == other.original
    override fun hashCode(): Int = 31 * original.hashCode()
    override fun toString(): String = "$original?"
}
