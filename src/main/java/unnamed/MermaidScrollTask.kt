/*
 * Runnable posted by MermaidDetailFragment: mode 0 scrolls and shows the footer; any other mode
 * shows the footer and switches to code view once, guarded by loaded.
 */
package unnamed

import android.view.View

class MermaidScrollTask(
    private val owner: MermaidDetailFragment,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> owner.scrollAndShowFooter()
            else -> {
                // 仅首次执行：显示底部栏并切换到代码视图
                if (!owner.loaded) {
                    owner.loaded = true
                    owner.binding?.footer?.visibility = View.VISIBLE
                    owner.setViewMode(MermaidViewMode.CODE)
                }
            }
        }
    }
}
