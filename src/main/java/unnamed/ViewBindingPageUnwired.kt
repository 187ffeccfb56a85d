package unnamed

import androidx.appcompat.widget.AppCompatTextView
import io.noties.markwon.ext.tables.TableRowSpan

/**
 * Moved out of ViewBindingPage.renderTable: the statement needs the maker's modified TableRowSpan
 * (setDrawOuterBorder), which is not in the tree; the served ext-tables span has no such switch.
 */
object ViewBindingPageUnwired {
    fun disableOuterBorder(tvTable: AppCompatTextView) {
        // The outer border is turned off for this view only, through the span setting.
        TableRowSpan.setDrawOuterBorder(tvTable, false)
    }
}
