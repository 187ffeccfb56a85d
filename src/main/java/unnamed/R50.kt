/*
 * Equality compares a(), the contents of j's value array, and the count c against other.d(). It
 * then checks each index's a() and kind, and requires the other side's l flag. hashCode is the
 * parent's hash times 31.
 */
package unnamed

class R50(
    name: String,
    generatedSerializer: S50<*>
) : Vl0(name, generatedSerializer, 1) {

    val l: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is R50) return false
        if (a != other.a()) return false
        if (!other.l) return false
        if (!j.value.contentEquals(other.j.value)) return false
        // Structural check
        val size = c
        if (size != other.d()) return false
        for (index in 0 until size) {
            if (f(index).a() != other.f(index).a()) return false
            if (f(index).kind != other.f(index).kind) return false
        }
        return true
    }
    override fun hashCode(): Int = super.hashCode() * 31
}
