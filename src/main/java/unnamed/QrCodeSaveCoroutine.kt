/*
 * Saves a QR bitmap on the IO dispatcher through SaveBitmapLambda2, then recycles the bitmap,
 * clears the view's saving flag and shows a success or failure message depending on whether a Uri
 * came back.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class QrCodeSaveCoroutine(
    private val bitmap: Bitmap,
    private val owner: ClawSettingsView,
    private val context: Context,
    private val displayName: String,
) : suspend (CoroutineScope) -> Unit {

    /** Runs the save as a coroutine block (the QR save click launches it). */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        val uri = withContext(AppDispatchers.io, SaveBitmapLambda2(bitmap, context, displayName, null)) as Uri?
        bitmap.recycle()
        // Skips the flag reset and the message when the view is destroyed by the time the save
        // returns.
        if (owner.isDestroyed) {
            return
        }
        owner.isSaving = false
        if (uri != null) {
            R.string.str_save_album_suc.showResource()
        } else {
            R.string.str_down_pic_fail.showResource()
        }
    }
}
