package unnamed

import android.content.Context
import android.net.Uri
import com.solrodor.kmzs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePicLambda(
    val presenter: MermaidDetailFragment,
    val picUrl: String,
    val context: Context,
    val fileName: String
) {
    suspend operator fun invoke(): Unit {
        // The copy runs on the IO dispatcher, and the code below resumes on the caller's context.
        val downPic: Uri? = withContext(Dispatchers.IO) {
            copyMermaidToAlbum(
                picUrl,
                context,
                fileName
            )
        }
        // The dialog is dismissed for both outcomes. A null Uri means the copy failed.
        presenter.dismissLoadingDialog()
        if (null == downPic) {
            showResource(R.string.str_down_pic_fail)
        } else {
            shareUri(presenter.getHostActivity(), downPic, "text/plain")
        }
    }
}
