/*
 * Pairs an integer code with an optional payload, and toString prints both.
 */
package unnamed

data class ActionCodeMsg(val code:Int,val msg:Any?) {
    override fun toString(): String = "Action(code=$code, msg=$msg)"
}
