/*
 * Wraps a nullable ProblemUi callback as a View click handler that passes the fixed target on
 * every click.
 */
package unnamed

import android.view.View

internal class ClickActionLambda(private val callback: ((ProblemUi) -> Unit)?, private val target: ProblemUi, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // 点击时调用回调
        callback?.invoke(target)
    }
}
