/*
 * Renders one Markdown block into a Spanned, reusing the earlier render when the old list's block
 * at the same index has a matching md5. MarkdownParseCoroutine wraps that call as a suspend lambda
 * that casts its untyped lists, so one can be launched per index. The dark flag picks which
 * Markwon builder and parser cache are used.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import com.solrodor.kmzs.bean.NodeViewEntity
import com.talmevan.kitcommon.log.LogHelper
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.CenteredInlineLatexSwapper
import kotlinx.coroutines.CoroutineScope

/**
 * index must be valid in newNodes; an index past the end of oldNodes is treated as a new block.
 */
internal suspend fun MarkdownNodeSplitter.parseMarkdownNode(index: Int, oldNodes: List<NodeViewEntity>, newNodes: List<NodeViewEntity>, dark: Boolean) {
    val oldNode = if (index < oldNodes.size){
        oldNodes[index]
    }else{
        null
    }
    val newNode = newNodes[index]
    if (oldNode?.md5 == newNode.md5) {
        newNode.spanned = oldNode!!.spanned
        newNode.isChange = false
    } else {
        val spanned: Spanned = try {
            val markwon: Markwon = if(!dark){
                MarkdownUtils.createChatMarkwon(AppGlobalsAccess.getAppContext(),plainParserCache)
            }else{
                MarkdownUtils.createPreviewMarkwon(AppGlobalsAccess.getAppContext(), latexParserCache)
            }
            CenteredInlineLatexSwapper.swap(
                markwon
                    .render(newNode.node)
            )
        } catch (e: Exception) {
            // On any render failure the block falls back to its raw text, unstyled, and is still
            // marked changed.
            LogHelper.e("MarkwonParse",""+e)
            SpannableString(newNode.data)
        }
        newNode.spanned = spanned
        newNode.isChange = true
    }
}

/**
 * Renders block [index] of a split (see [MarkdownNodeSplitter.splitMarkdown]); one runs per block.
 */
class MarkdownParseCoroutine(
    private val index: Int,
    private val oldNodes: List<Any>,
    private val newNodes: List<Any>,
    private val dark: Boolean,
    private val splitter: MarkdownNodeSplitter,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        splitter.parseMarkdownNode(index, oldNodes as List<NodeViewEntity>, newNodes as List<NodeViewEntity>, dark)
    }
}
