/*
 * Binds a user chat row. After the base bind, it shows the file list only when pages are selected
 * and refreshes the file adapter with a layout payload. It then replaces the list's item
 * decorations. Last, it sizes the file list and styles the text bubble by the adapter's
 * animateItems flag, with allowPayloads also choosing text size in compact mode.
 */
package unnamed

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.solrodor.kmzs.R

class SessionUserViewHolder(
    private val config: MessageAdapter,
    private val binding: ChatItemBinding,
) : BaseChatViewHolder(binding.root) {

    /**
     * Hands the binding's views to the base holder fields, which the later bind steps read back
     * through recyclerView.
     */
    init {
        shareIcon = binding.selector
        recyclerView = binding.fileList
        contentView = binding.contentLayout
        textView = binding.contentText
    }

    /** Rows of this list are never selected for sharing. */
    override fun isSelectable(): Boolean = false

    /** Editable while the adapter allows payload updates, like the answer rows of this list. */
    override fun isEditable(): Boolean = config.allowPayloads

    /**
     * Exposes the adapter's callback as this row's extra listener.
     */
    override fun getExtraInfo(): AdapterListener? {
        return config.callback
    }

    /** The adapter's multi-model mode (compact rows). */
    override fun isDeletable(): Boolean = config.animateItems

    override fun bind(chatContent: PptDraftState, i: Int, selected: Boolean) {
        super.bind(chatContent, i, selected)


        // ======================
        // 1. 控制显示
        // ======================
        recyclerView?.visibility =
            if (chatContent.selectedPages.isNotEmpty()) View.VISIBLE else View.GONE
        // ======================
        // 2. FileAdapter（复用）
        // ======================
        val adapterF = binding.fileList.adapter

        if (adapterF is ChatFileAdapter) {
            // The file adapter is selectable only in compact mode, and the payload carries that
            // same flag.
            adapterF.selectable = config.animateItems

            val payload = Bundle().apply {
                putBoolean("update_file_layout", adapterF.selectable)
            }

            adapterF.notifyDiffAll(payload)
        }

        // Unlike ChatFileAdapter, this adapter always gets a true layout flag, whatever its
        // selectable value.
        if (adapterF is ChatFileAdapter2) {
            adapterF.selectable = config.animateItems

            // 强制刷新（关键）
            adapterF.notifyDiffAll(Bundle().apply {
                putBoolean("update_file_layout", true)
            })
        }

        // ======================
        // 3. RecyclerView 装饰（防重复）
        // ======================
        val recycler = recyclerView
        if (recycler != null) {

            // 清理旧 decoration（防止叠加）
            val decorationCount = recycler.itemDecorationCount
            for (index in 0 until decorationCount) {
                recycler.removeItemDecorationAt(index)
            }

            val ctx = itemView.context
            // Example: compact rows get a 6 dp corner radius and full rows get 12 dp, set on a
            // transparent drawable that the divider decoration uses.
            val radius = if (config.animateItems) {
                dp(6)
            } else {
                dp(12)
            }

            val drawable = ThemedDrawableBuilder(ctx).apply {
                shapeType = 0
                setBackgroundColor(R.color.transparent)
                cornerRadius = radius
            }

            recycler.addItemDecoration(
                ListDividerDecoration(drawable)
            )
        }

        // ======================
        // 4. View 引用
        // ======================
        val fs = binding.fileList
        val tv = binding.contentText

        // ======================
        // 5. UI 分流（核心）
        // ======================
        if (config.animateItems) {

            // Compact rows use 5 dp side padding, a fixed 50 dp file strip and tight 5, 5 and 6 dp
            // text margins.
            fs.setPadding(dp(5), 0, dp(5), 0)

            recyclerView?.let { f ->

                val lp = f.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = dp(50)
                // Reassigning layoutParams makes the view request a new layout with the changed
                // height.
                f.layoutParams = lp
            }

            // Text 样式
            val lpTv = tv.layoutParams as ViewGroup.MarginLayoutParams
            lpTv.marginStart = dp(5)
            lpTv.marginEnd = dp(5)
            lpTv.topMargin = dp(6)
            tv.layoutParams = lpTv

            // With allowPayloads, the text is 14 dp on the radius-10 background; otherwise it is
            // 11 dp on the radius-8 background.
            if (config.allowPayloads) {
                tv.setBackgroundResource(R.drawable.bg_chat_radius_10)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            } else {
                tv.setBackgroundResource(R.drawable.bg_chat_radius_8)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            }

        } else {

            // Full rows use wider 15 dp side padding.
            fs.setPadding(dp(15), 0, dp(15), 0)

            // 文件区域高度
            val page = chatContent.selectedPages.firstOrNull()

            // Only the first selected page decides the height: 120 dp for an image, otherwise 75
            // dp, including when nothing is selected.
            if (page != null && page.isImage()) {

                recyclerView?.let { f ->
                    val lp = f.layoutParams as ViewGroup.MarginLayoutParams
                    lp.height = dp(120)
                    f.layoutParams = lp
                }

            } else {

                recyclerView?.let { f ->
                    val lp = f.layoutParams as ViewGroup.MarginLayoutParams
                    lp.height = dp(75)
                    f.layoutParams = lp
                }
            }

            // Text 气泡样式
            val lpTv = tv.layoutParams as ViewGroup.MarginLayoutParams
            // The 32 dp start margin against the 15 dp end margin pushes the bubble away from the
            // start side.
            lpTv.marginStart = dp(32)
            lpTv.marginEnd = dp(15)
            lpTv.topMargin = dp(12)
            tv.layoutParams = lpTv

            // Full rows always use the radius-12 background and 16 dp text, regardless of
            // allowPayloads.
            tv.setBackgroundResource(R.drawable.bg_chat_radius_12)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
    }
}
