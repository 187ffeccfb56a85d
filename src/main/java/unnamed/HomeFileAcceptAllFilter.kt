/*
 * A predicate over home files that accepts every file unconditionally.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

object HomeFileAcceptAllFilter : (HomeFileBean) -> Boolean {
    override fun invoke(it: HomeFileBean): Boolean {
        return true
    }
}
