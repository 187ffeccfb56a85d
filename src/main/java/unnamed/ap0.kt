/*
 * Wraps a Zw0 and reports its a() name with "Array" appended.
 */
package unnamed

class ap0(primitive: Zw0) :
    k90(primitive) {

    private val name: String = primitive.a() + "Array"

    override fun a(): String = name
}
