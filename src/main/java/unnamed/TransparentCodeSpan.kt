/*
 * Applies Markwon's code styling first and then overwrites the background, so code text is drawn
 * with the transparent color resource behind it.
 */
package unnamed

import android.text.TextPaint
import com.solrodor.kmzs.R
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.CodeSpan

class TransparentCodeSpan(theme: MarkwonTheme) :
    CodeSpan(theme) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.bgColor = ChatUtils.getColor(R.color.transparent)
    }
}
