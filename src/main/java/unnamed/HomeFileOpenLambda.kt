/*
 * Opens a home file for the chat. It reuses an existing local copy of the bean's file, or else
 * asks the resolver to produce one using the given receiver, then emits an effect.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import java.io.File

class HomeFileOpenLambda(
    val bean: HomeFileBean,
    val viewModel: ChatViewModel
) : suspend ((AskFile) -> Unit) -> Unit {

    override suspend fun invoke(receiver: (AskFile) -> Unit) {
        val context = AppContextHolder.appContext
        val file: File? = LocalFileResolver.existingLocalFile(bean)
            ?: LocalFileResolver.ensureLocalFile(context, bean, receiver)
        // Null means neither lookup gave a file, so a failure message is emitted and nothing is
        // opened.
        if (file == null) {
            viewModel.effectChannel.emit(PicFailEvent(R.string.str_claw_file_open_failed))
            return
        }
        viewModel.effectChannel.emit(OpenFileAction(file))
    }

}
