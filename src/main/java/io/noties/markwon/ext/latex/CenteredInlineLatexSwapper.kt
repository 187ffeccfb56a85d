/*
 * Replaces each inline latex span attached to a Spannable with a CenteredInlineLatexSpan over the
 * same range and flags. The new span reuses the old span's drawable and color, so only vertical
 * placement changes. Input that is not Spannable is returned unchanged.
 */
package io.noties.markwon.ext.latex

import android.text.Spannable
import android.text.Spanned
import io.noties.markwon.core.MarkwonTheme

internal object CenteredInlineLatexSwapper {

    /**
     * Built once on first use and shared by every replacement span.
     */
    private val emptyTheme: MarkwonTheme by lazy { MarkwonTheme.emptyBuilder().build() }

    fun swap(spanned: Spanned): Spanned {

        if (spanned !is Spannable) {
            return spanned
        }

        // The spans are collected into an array before any edits, so removing and adding spans
        // inside the loop does not change which spans are visited.
        spanned.getSpans(
            0, spanned.length,
            JLatexInlineAsyncDrawableSpan::class.java
        )?.forEach {
            val start = spanned.getSpanStart(it)
            val end = spanned.getSpanEnd(it)
            val flags = spanned.getSpanFlags(it)
            if (start >= 0 && end >= 0) {

                // remove existing span
                spanned.removeSpan(it)
                spanned.setSpan(
                    CenteredInlineLatexSpan(
                        emptyTheme,
                        it.drawable(),
                        it.color()
                    ),
                    start,
                    end,
                    flags
                )
            }
        }

        return spanned
    }
}
