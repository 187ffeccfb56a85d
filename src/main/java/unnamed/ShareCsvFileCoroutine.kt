/*
 * Builds the export file on the io dispatcher through SafeCallLambda, then shares it as text/csv.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.R
import kotlinx.coroutines.withContext

class ShareCsvFileCoroutine(
    val appContext: Context,
    val exportFileName: String,
    val shareContext: Context,
    val shareName: String
) {
    suspend fun execute() {
        val file = withContext(
            context = AppDispatchers.io,
            block = SafeCallLambda(exportFileName, shareContext, shareName)
        )
        // A null file shows a failure string and shares nothing.
        if (file == null) {
            showResource(R.string.str_down_pic_fail)
            return
        }
        // The file is shared by a content URI from FileDirs, not by its path.
        AndroidUtils.shareUri(appContext, FileDirs.getUriForFile(appContext, file), "text/csv")
    }
}
