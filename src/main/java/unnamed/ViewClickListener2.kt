/*
 * Click callback for an AiImageHolder's root: with kind 0 it passes the root's think-state tag to
 * param only when that tag is a String, and any other kind hands root and param to
 * ViewTags.dispatchThinkState.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class ViewClickListener2(val tag: AiImageHolder, val param: Function1<Any?, Unit>, val kind: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (kind == 0) {
            val thinkState: Any? = tag.root.getTag(ViewTags.getThinkStateTagId())
            if (thinkState is String) {
                param.invoke(thinkState)
            }
        } else if (kind == 1) {
            val root: ConstraintLayout = tag.root
            ViewTags.dispatchThinkState(root, param)
        } else {
            val root: ConstraintLayout = tag.root
            ViewTags.dispatchThinkState(root, param)
        }
    }
}
