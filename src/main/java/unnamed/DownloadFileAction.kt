package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean

suspend fun downloadFile(context: Context, fileBean: HomeFileBean, index: Int, repository: ClawChatViewModel) {
    ClawUploadHelper.copyUriToLocal(index, context, fileBean)
    // Status 2 skips the upload. Any other status uploads after the local copy.
    if (fileBean.status != 2) {
        ClawUploadHelper.uploadAttachment(fileBean)
    }
    // File messages are removed only after the copy and upload return.
    A21.H((wb0.a as wY).d) {
        repository.removeFileMessages(fileBean, null)
    }
}
