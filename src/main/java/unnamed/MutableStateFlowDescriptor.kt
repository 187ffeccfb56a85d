/*
 * Wraps another Zw0 and forwards each overridden member to it, except a(), which returns the fixed
 * name kotlinx.coroutines.flow.MutableStateFlow instead of the wrapped one's.
 */
package unnamed

class MutableStateFlowDescriptor(
    private val original: Zw0
) : Zw0 {

    private val serialName: String = "kotlinx.coroutines.flow.MutableStateFlow"

    override fun a(): String = serialName

    override fun c(): Boolean = original.c()

    override fun d(): Int = original.d()

    override fun e(index: Int): String = original.e(index)

    override fun f(index: Int): Zw0 = original.f(index)

    override fun g(index: Int): Boolean = original.g(index)

    override fun getKind(): fx0 = original.getKind()
}
