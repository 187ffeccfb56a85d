/*
 * Toolbar click handler for a ViewBindingPage, with its action fixed by type. Depending on type it
 * closes the activity, copies or exports the table rows held lazily in page.extra, or flips the
 * screen orientation.
 */
package unnamed

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Lambda

class ToolbarActionLambda(
    val page: ViewBindingPage,
    val type: Int
) : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
        when (type) {
            // Type 1 closes without casting the argument; every other type requires a View, or the
            // cast throws ClassCastException.
            1 -> {
                page.activity.finish()
            }

            else -> handleClick(v as View)
        }
    }

    /** 按 type 分发点击：关闭、复制表格、导出 CSV、切换横竖屏 */
    fun handleClick(view: View) {
        // handleClick has no case for 1, so a direct call with type 1 reaches the orientation
        // toggle.
        when (type) {
            0 -> page.activity.finish()
            2 -> {
                // Reading page.extra's value computes the rows on first use; an empty table copies
                // nothing.
                if ((page.extra as Lazy<List<List<String>>>).value.isNotEmpty()) {
                    // Copies the rows both as an HTML table and as text, with each row formatted
                    // by CsvRowFormatter.tabRow and the rows joined by newlines.
                    ClipboardHelper.copyToClipboard(
                        page.activity,
                        MarkdownTableUtils.toHtmlTable((page.extra as Lazy<List<List<String>>>).value),
                        (page.extra as Lazy<List<List<String>>>).value.joinToString(
                            separator = "\n",
                            transform = CsvRowFormatter.tabRow::formatRow
                        )
                    )
                }
            }

            // Unlike copying, exporting has no empty check; it runs with the activity's
            // lifecycleScope.
            3 -> CsvExporter.exportRowsToCsv(
                page.activity,
                (page.extra as Lazy<List<List<String>>>).value,
                page.activity.lifecycleScope
            )

            else -> page.activity.requestedOrientation = if (page.activity.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                // If the screen is landscape now, it switches to portrait; from any other
                // orientation it switches to sensor landscape.
                SCREEN_ORIENTATION_PORTRAIT    //竖屏
            } else {
                SCREEN_ORIENTATION_SENSOR_LANDSCAPE    //横屏（随传感器）
            }
        }
    }
}
