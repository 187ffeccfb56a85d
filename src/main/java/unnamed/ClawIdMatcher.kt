/*
 * Predicate that accepts a ClawAutomationBean only when its non-null id equals the target id.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAutomationBean

class ClawIdMatcher(
    private val targetId: Long,
    private val kind: Int,
) : (ClawAutomationBean) -> Boolean {
    override fun invoke(item: ClawAutomationBean): Boolean {
        val current = item.id
        return current != null && current == targetId
    }
}
