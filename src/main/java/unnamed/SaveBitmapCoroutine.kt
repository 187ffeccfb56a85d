/*
 * Saves the bitmap through AppDispatchers.background, then always hides the loading dialog and
 * either shares the returned uri or shows a failure toast when it is null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.solrodor.kmzs.R

suspend fun MermaidDetailFragment.saveBitmap(bitmap: Bitmap, context: Context, fileName: String) {
    val uri: Uri? = CoroutineLauncher.withContext(AppDispatchers.background) {
        saveBitmapSafely(bitmap, context, fileName)
    }
    dismissLoadingDialog()
    if (uri == null) {
        ToastUtils2.showResource(R.string.str_down_pic_fail)
        return
    }
    AndroidUtils.shareImage(uri, getHostActivity())
}
