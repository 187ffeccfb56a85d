/*
 * One callback class serves several actions of a Mermaid debug fragment, chosen by flag: 0
 * finishes the activity on a view click, 1 finishes it on a back press, 2 switches to preview
 * mode, and any other value switches to code mode.
 */
package unnamed

import android.view.View
import androidx.activity.OnBackPressedCallback

class MermaidDebugClickHandler(host: MermaidDetailDebugFragment, flag: Int) : Function1<Any?, Unit> {
    /** Selects which action this callback performs. */
    val flag: Int

    /** The fragment the actions act on. */
    val host: MermaidDetailDebugFragment

    override fun invoke(p1: Any?) {
        when (flag) {
            0 -> invoke(p1 as View)
            1 -> {
                // The cast only checks the argument's type; the callback object itself is not
                // used.
                p1 as OnBackPressedCallback
                run {
                    this.host.requireActivity().finish();
                };
            }

            2 -> invoke(p1 as View)
            else -> invoke(p1 as View)
        }
    }

    fun invoke(view: View) {
        kotlin.run {
            when (flag) {
                0 -> this.host.requireActivity().finish()
                2 -> this.host.setViewMode(MermaidViewMode.PREVIEW)
                else -> this.host.setViewMode(MermaidViewMode.CODE)
            }
        }
    }

    init {
        this.flag = flag;
        this.host = host;
    }
}
