/*
 * Turns the nullable item callbacks of a HomeSectionAdapter into one (Int, HomePreChildObj)
 * function, so this single class can be passed wherever such a listener is expected.
 */
package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

/** 首页 item 事件的转发 lambda，kind 决定转发到 owner 的哪个回调。 */
public class ItemActionForwarder(
    val owner: HomeSectionAdapter,
    val kind: Int
) : Function2<Int, HomePreChildObj, Unit> {


    public fun forward(i: Int, obj: HomePreChildObj) {
        // Kinds 0 to 3 each pick one callback, and any other value, for example 4 or -1, goes to
        // onHistoryChildClick. Each callback is read from the owner at call time, so replacing it
        // later takes effect. A null callback makes the call do nothing.
        when (this.kind) {
            0 -> {
                val fn = this.owner.onVideoItemClick
                if (fn != null) fn.invoke(i, obj)
            }
            1 -> {
                val fn = this.owner.onAllInOneItemClick
                if (fn != null) fn.invoke(i, obj)
            }
            2 -> {
                val fn = this.owner.onChildLongPress
                if (fn != null) fn.invoke(i, obj)
            }
            3 -> {
                val fn = this.owner.onHistoryLongPress
                if (fn != null) fn.invoke(i, obj)
            }
            else -> {
                val fn = this.owner.onHistoryChildClick
                if (fn != null) fn.invoke(i, obj)
            }
        }
    }

    override fun invoke(p1: Int, p2: HomePreChildObj) = forward(p1, p2)
}
