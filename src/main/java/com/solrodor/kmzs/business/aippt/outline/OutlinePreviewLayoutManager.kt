package com.solrodor.kmzs.business.aippt.outline

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import unnamed.AiPptOutlinePreviewFragment

/**
 * The outline list's layout manager: vertical, and it stops scrolling while the page turns
 * scrolling off (during an edit).
 */
class OutlinePreviewLayoutManager(
    private val page: AiPptOutlinePreviewFragment,
    context: Context,
) : LinearLayoutManager(context, VERTICAL, false) {

    override fun canScrollVertically(): Boolean = page.isScrollEnabled && super.canScrollVertically()
}
