package unnamed

import android.text.SpannableString
import android.text.Spanned
import com.solrodor.kmzs.bean.NodeViewEntity
import com.talmevan.kitcommon.log.LogHelper
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.CenteredInlineLatexSwapper

/**
 * Reuses the previous spanned when md5 matches and sets change false, so unchanged nodes skip
 * re-rendering.
 */
private suspend fun MarkdownNodeSplitter.parseMarkdownNode(index: Int, oldNodes: List<NodeViewEntity>, newNodes: List<NodeViewEntity>, dark: Boolean) {
    // New nodes past the end of oldNodes have no predecessor and are always rendered.
    val oldNode = if (index < oldNodes.size){
        oldNodes[index]
    }else{
        null
    }
    val newNode = newNodes[index]
    if (oldNode?.md5 == newNode.md5) {
        newNode.spanned = oldNode!!.spanned
        newNode.change = false
    } else {
        val spanned: Spanned = try {
            // Dark selects the preview renderer with the latex cache, otherwise the chat renderer
            // with the plain cache.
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
            LogHelper.e("MarkwonParse",""+e)
            // A render failure falls back to the raw text, so one bad node still shows.
            SpannableString(newNode.data)
        }
        newNode.spanned = spanned
        newNode.change = true
    }
}
