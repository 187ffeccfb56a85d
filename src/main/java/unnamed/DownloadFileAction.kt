package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadFile(context: Context, fileBean: HomeFileBean, index: Int, repository: ClawChatViewModel) {
    ClawUploadHelper.copyUriToLocal(index, context, fileBean)
    // Status 2 skips the upload. Any other status uploads after the local copy.
    if (fileBean.status != 2) {
        ClawUploadHelper.uploadAttachment(fileBean)
    }
    // The composer redraws the file with its new status only after the copy and upload return.
    withContext(Dispatchers.Main.immediate) {
        repository.onFilesChanged()
    }
}
