/*
 * Describes a primitive value by its serial name and kind. It has no elements: d returns 0, and e,
 * f and g throw IllegalStateException for any index. c always returns false. Equality and hashing
 * use the name and kind together.
 */
package unnamed

public class ep0 public constructor(serialName: String, kind: dp0) : Zw0 {
    @JvmField
    public val a: String = serialName

    @JvmField
    public val b: dp0 = kind

    public override fun a(): String = a

    public override fun c(): Boolean = false

    public override fun d(): Int = 0

    public override fun e(i: Int): String {
        error("Primitive descriptor does not have elements")
    }

    public override fun f(i: Int): Zw0 {
        error("Primitive descriptor does not have elements")
    }

    public override fun g(i: Int): Boolean {
        error("Primitive descriptor does not have elements")
    }

    public override fun getKind(): fx0 = b

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ep0) return false
        if (a != other.a) return false
        if (b != other.b) return false

        return true
    }

    override fun hashCode(): Int {
        var result = a.hashCode()
        // The hash is 31 times the kind's hash plus the name's hash; for example, a kind hash of 2
        // and a name hash of 5 give 67.
        result = 31 * b.hashCode() + result
        return result
    }

    override fun toString(): String {
        return "PrimitiveDescriptor($a)"
    }
}
