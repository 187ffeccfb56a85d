/*
 * A Runnable that brings the container's child views in line with a new list of markdown nodes,
 * taking prerendered spannables from owner.allSpans. It can first drop every view from startIndex
 * on. From startAt it updates existing views or inflates new ones; table blocks go to a
 * horizontally scrolling text view so wide tables scroll. Finally owner.oldNodes is replaced with
 * the prefix of nodes that now have views.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.solrodor.kmzs.R
import io.noties.markwon.Markwon
import org.commonmark.ext.gfm.tables.TableBlock

class MarkdownRenderTask(
    private val startIndex: Int,
    private val owner: WebPageObserver,
    private val startAt: Int,
    private val newNodes: ArrayList<CachedMarkdownNode>,
    private val markwon: Markwon
) : Runnable {
    override fun run() {
        val parent = (owner.mBinding.value as ActivityWebBinding).container as ViewGroup
        
        if (startIndex != -1) {
            // 移除从 startIndex 开始的所有 View (简单策略)
            for (i in parent.childCount - 1 downTo 0) {
                // Removing from the end keeps lower indices valid: with 5 children and startIndex
                // 2 it removes 4, 3, then 2.
                if (i >= startIndex) parent.removeViewAt(i)
            }
        }
        
        // 渲染新增的节点
        var renderedCount = newNodes.size
        for (i in startAt until newNodes.size) {
            // An unchanged node has no cached spannable and keeps its view; one that has no view
            // yet stops rendering here so later views keep their indices.
            val spannable = owner.allSpans[i]
            if (spannable == null) {
                if (i < parent.childCount) continue
                // oldNodes then holds only nodes 0 to i-1, the ones that have views.
                renderedCount = i
                break
            }
            // 尝试复用逻辑 (如果 View 已经存在，直接更新)
            var targetView: View? = parent.getChildAt(i)
            val item = newNodes[i]
            
            // getChildAt returns null past the last child; addView appends, so the new view sits
            // at index i only when i equals childCount.
            if (targetView == null) {
                targetView = owner.activity.layoutInflater.inflate(R.layout.mark_text_layout, parent, false)
                parent.addView(targetView)
            }
            
            // 查找 View 控件
             var textFont = targetView.findViewById<TextView>(R.id.textFont)   
             val scrollView = targetView.findViewById<HorizontalScrollView>(R.id.scrollView)
             val scrollTextView = targetView.findViewById<TextView>(R.id.scrollTextView)
             
             // 根据 Block 类型决定显示
             if (item.node is TableBlock) {
                 textFont.visibility = View.GONE
                 scrollView.visibility = View.VISIBLE
                 // Redirected so the markdown below goes into the scrolling view's text.
                 textFont = scrollTextView
             } else {
                 textFont.visibility = View.VISIBLE
                 scrollView.visibility = View.GONE
             }
             
            markwon.setParsedMarkdown(textFont, spannable)
        }
        
        // 更新节点缓存
        owner.oldNodes.clear()
        // addAll copies the subList, so oldNodes does not depend on newNodes afterwards.
        owner.oldNodes.addAll(newNodes.subList(0, renderedCount))
    }
}
