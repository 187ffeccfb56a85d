/*
 * Prepares a file list, then for each file either copies its status into equal entries of the
 * session's holder and persists it, or launches a download job kept on the file.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun downloadFilesLambda(
    coroutineScope: CoroutineScope,
    list: List<HomeFileBean>,
    context: Context,
    session: ChatSession,
) {
    // Only the first file's type sets question mode for every file; first() throws on an empty
    // list.
    val isQuestion = list.first().type == 1

    runInScope(PrepareFilesLambda(context, list, isQuestion))
    list.forEach { file ->
        if (file.status == 2 || file.localPath.isNullOrBlank()) {
            // 同步列表中相同文件的状态
            for (data in session.fileHolder.data) {
                if (data == file) {
                    data.status = file.status
                }
            }
            session.persist(file)
        } else {
            file.mJob = coroutineScope.launch(block = FileDownloadLambda(isQuestion, file, session))
        }
    }
}
