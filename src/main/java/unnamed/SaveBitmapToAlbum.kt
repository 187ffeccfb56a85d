package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SaveBitmapToAlbum(
    private val cardView: MermaidCardView,
    private val bitmap: Bitmap,
    private val context: Context,
    private val imageName: String
) : suspend (CoroutineScope) -> Unit {

    /** The form the card's click handler builds it in; [completion] is the launcher's and goes unused. */
    constructor(cardView: MermaidCardView, bitmap: Bitmap, context: Context, imageName: String, completion: Continuation<*>?) :
        this(cardView, bitmap, context, imageName)

    /** Runs the save as a coroutine block (the click handler launches it). */
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        // The save runs on the background dispatcher; a null Uri means it failed and gets the
        // failure toast.
        val uri = CoroutineLauncher.withDispatcher(AppDispatchers.background, BitmapSaveCoroutine(bitmap, context, imageName, null)) as Uri?
        ToastUtils2.showResource(if (uri != null) R.string.str_save_album_suc else R.string.str_down_pic_fail)
        val viewContext = cardView.context
        // Sharing happens only after a successful save.
        if (viewContext != null && uri != null) {
            AndroidUtils.shareImage(uri, viewContext)
        }
    }
}
