package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.WordGenPicModel
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll

private suspend fun GenSessionScope.submitImages(
    map: MutableMap<String, Any>,
    models: List<WordGenPicModel>,
    presenter: WordGenPicPresenter,
    retry: Boolean,
    referPics: List<HomeFileBean>
) {
    val modelIds = models.map { model -> model.code }
    map["models"] = modelIds
    // Missing or wrongly typed values fall back to defaults: no prompt, one image, style 0.
    val prompt = map["prompt"] as? String ?: ""
    val genCount = map["num"] as? Int ?: 1
    val ratio = map["aspectRatio"] as? String ?: ""
    val styleId = map["styleId"] as? Int ?: 0
    // An empty prompt exits before anything is added to pendingFiles or posted.
    if (prompt.isEmpty()) {
        close(null)
        return
    }
    // 开始构建实体
    val content = GenImageChatContent()
    content.batchId = 0
    content.genModels = models
    content.prompt = prompt
    content.aspectRatio = ratio
    content.startTime = System.currentTimeMillis()
    content.referPics.addAll(referPics)
    content.generateImageNum = genCount
    // 实体样式参数
    content.styleId = styleId.toLong()
    content.params = GenImageChatContent.Params()
    // 遍历创建占位图
    for (index in 0..<content.genModels.size) {
        val genModel = content.genModels[index]
        for (job in 0..<content.generateImageNum) {
            val referPicsUrlArr = ArrayList<String>()
            for (bean in content.referPics) {
                // A null presignUrl becomes "", so the list always has referPics.size items.
                referPicsUrlArr.add(bean.presignUrl ?: "")
            }
            val entry = GenImageEntry(
                0,
                0,
                genModel.provider,
                genModel.provider,
                genModel.code,
                genModel.name,
                null,
                0,
                0,
                content.prompt,
                "PROCESSING",
                "",
                content.generateImageNum,
                referPicsUrlArr,
                content.aspectRatio,
                content.styleId!!,
                content.styleName,
                content.params,
                0,
                content.startTime,
                content.endTime,
                content.referPics.size,
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                "720p",
                false,
                false,
                "t2v"
            )
            content.genImageEntries.add(entry)
        }
    }
    // Placeholders are shown before the upload, so they appear even if the upload or batch then
    // fails.
    presenter.pendingFiles.add(0, content)
    send(CreateChatContent(content, retry))
    LogHelper.d("GenPicSession", "等待图片上传。。。")
    // 上传参考图
    if (!presenter.prepareImages(map, content, referPics)) {
        send(UploadFileError(content))
        close(null)
        return
    }
    val pair = CreateStreamLambda(true, retry)
    // 创建
    when (presenter.startBatch(map, content, models, pair)) {
        // No error event is posted for a login failure; every failure branch still reaches the
        // FlowHelper call below.
        BatchResult.FAILED_NEED_LOGIN -> close(null)
        BatchResult.FAILED_NO_POINTS -> {
            send(CreateBatchError(content))
            close(null)
        }

        BatchResult.FAILED_SERVICE_ERROR -> {
            send(CreateTaskError(content))
            close(null)
        }

        BatchResult.SUCCESS_ONE_BY_ONE -> {}
    }
    awaitClose()
}

/**
 * The AI image send as a flow body (the page collects it with [UiStateCollector] kind 3): the batch
 * of [body] (prompt, num, aspectRatio, optional styleId) for [models] is shown, [referPics] (already
 * uploaded picture URLs) are attached, and the batch is created; each step's state is emitted.
 * [isEdit] marks a send that repeats an earlier batch.
 */
class GenImageSubmitLambda(
    private val body: MutableMap<String, Any>,
    private val models: List<WordGenPicModel>,
    private val manager: WordGenPicPresenter,
    private val isEdit: Boolean,
    private val referPics: List<String>,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // The URLs count as uploaded pictures, so they are sent without another upload.
        val pictures = referPics.map { url ->
            HomeFileBean().apply {
                presignUrl = url
                type = 1
                status = 1
            }
        }
        collector.emitAll(channelFlow { submitImages(body, models, manager, isEdit, pictures) })
    }
}

/** How starting a batch ended, as the send flow tells the cases apart. */
enum class BatchResult { FAILED_NEED_LOGIN, FAILED_NO_POINTS, FAILED_SERVICE_ERROR, SUCCESS_ONE_BY_ONE }

/** [SubmitOptions] (single send, repeat) under the name the send flow builds it by. */
typealias CreateStreamLambda = SubmitOptions

/**
 * [WordGenPicPresenter.submitBatch] as the send flow reads it: a batch that was not created fails
 * for want of a login when no user is signed in, else as refused (points); a batch without tasks
 * is a service error.
 */
suspend fun WordGenPicPresenter.startBatch(
    params: MutableMap<String, Any>,
    content: GenImageChatContent,
    models: List<WordGenPicModel>,
    options: SubmitOptions,
): BatchResult = when (submitBatch(params, content, models, options)) {
    SubmitState.CreateBatchFailed ->
        if (UserSessionManager.isLoggedIn()) BatchResult.FAILED_NO_POINTS else BatchResult.FAILED_NEED_LOGIN
    SubmitState.CreateTaskFailed -> BatchResult.FAILED_SERVICE_ERROR
    SubmitState.LooperStarted -> BatchResult.SUCCESS_ONE_BY_ONE
}
