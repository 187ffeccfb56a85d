/*
 * Click handler whose behavior is fixed by the action code it is built with. Action 0 copies the
 * rows to the clipboard as an HTML table plus tab-separated text. Action 1 exports the rows to
 * CSV, and any other value invokes the card's dismiss callback. The CSV export runs in the host
 * FragmentActivity's lifecycleScope when one is found, and otherwise in a scope kept on the card.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.business.home.table.TableCardView

class TableCardClickAction(private val card: TableCardView, private val action: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        when (action) {
            // 复制（HTML + TSV）
            0 -> {
                // An empty table copies nothing.
                if (card.items.isNotEmpty()) {
                    val html = MarkdownTableUtils.toHtmlTable(card.items)
                    // Rows become lines with tab-separated cells, so [[a, b], [c, d]] gives
                    // "a\tb\nc\td".
                    val tsv = card.items.joinToString(separator = "\n") { it.joinToString("\t") }
                    ClipboardHelper.copyToClipboard(card.context, html, tsv)
                }
            }
            // 导出CSV
            1 -> {
                // 沿 ContextWrapper 链查找所属 Activity
                var baseContext: Context? = card.context
                var activity: Activity? = null
                // Stops at the first Activity, or at a context that is not a ContextWrapper, in
                // which case activity stays null.
                while (baseContext is ContextWrapper) {
                    if (baseContext is Activity) {
                        activity = baseContext
                        break
                    }
                    baseContext = baseContext.baseContext
                }
                CsvExporter.exportRowsToCsv(
                    card.context, card.items, (activity as? FragmentActivity)?.lifecycleScope ?: run {
                        // Created once and stored on the card, so later exports from a
                        // non-Fragment host reuse the same scope.
                        if (card.subscription == null) card.subscription = CoroutineScopes.Default()
                        card.subscription!!
                    }
                )
            }
            else -> {
                // Does nothing when no dismiss callback is set.
                card.onDismissCallback?.invoke()
            }
        }
    }
}
