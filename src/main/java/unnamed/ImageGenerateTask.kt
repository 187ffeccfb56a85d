/*
 * Builds one image-generation request from the stored style, image count and aspect ratio plus the
 * prompt. It wraps that body with the configured model list, the chat history manager and the
 * reference pictures in a GenImageSubmitLambda, marked as not an edit. It then collects the
 * resulting flow into a UiStateCollector bound to the view model with code 3. The scope passed to
 * invoke is ignored, and run does all the work.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageStyleBean
import kotlinx.coroutines.CoroutineScope

class ImageGenerateTask(private val prompt: String, private val viewModel: DelayedHost, private val referPics: List<String>) :
    suspend (CoroutineScope) -> Unit {

    /** The send as the page launches it (the last argument, a continuation, is not used). */
    constructor(prompt: String, viewModel: DelayedHost, referPics: List<String>, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(prompt, viewModel, referPics)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val styleBean: GenImageStyleBean? = GenImagePrefs.instance.getImageStyle()

        val countBean = GenImagePrefs.instance.getImageCount()
        val ratioBean = GenImagePrefs.instance.getString2("image_ratio", "9:16") ?: "9:16" // 默认 9:16
        val reqBody = mutableMapOf<String, Any>()
        // With no stored style, the body carries no styleId at all; when the stored ratio is
        // missing or null, the body uses 9:16.
        if (styleBean != null) {
            reqBody["styleId"] = styleBean.id
        }
        reqBody["prompt"] = prompt
        reqBody["num"] = countBean
        reqBody["aspectRatio"] = ratioBean
        val command: GenImageSubmitLambda = GenImageSubmitLambda(
            body = reqBody,
            models = ImageConfigHolder.modelConfig?.models?.toList() ?: emptyList(),
            manager = viewModel.chatHistoryManager,
            isEdit = false,
            referPics = referPics
        )
        CoroutineLauncher.createFlow(command).collect(
            UiStateCollector(viewModel, 3)
        )
    }
}
