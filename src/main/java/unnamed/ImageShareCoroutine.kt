/*
 * Runs a save action on the IO dispatcher with the title, context and string, then shows a success
 * or failure toast depending on whether a URI came back.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

private suspend fun CoroutineScope.imageShareCoroutine(mermaidCardView: MermaidCardView, shareTitle: String, saveContext: Context, s: String) {
    val uri = CoroutineLauncher.withContext(
        Dispatchers.IO,
        SaveTextToMediaAction(shareTitle, saveContext, s)
    )
    ToastUtil.showResource(if (uri != null) R.string.str_down_suc else R.string.str_down_pic_fail)
    val context = mermaidCardView.context
    // Sharing as plain text needs both a view context and a saved URI; otherwise only the toast is
    // shown.
    if (context != null && uri != null) {
        AndroidUtils.shareUri(context, uri, "text/plain")
    }
}
