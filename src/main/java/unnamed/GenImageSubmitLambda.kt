package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.WordGenPicModel
import com.talmevan.kitcommon.log.LogHelper

private suspend fun ChannelSinkImpl.GenImageSubmitLambda(
    map: MutableMap<String?, Any>,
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
        k(null)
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
                null,
                null,
                null,
                null,
                null,
                0,
                null,
                false,
                false,
                null
            )
            content.genImageEntries.add(entry)
        }
    }
    // Placeholders are shown before the upload, so they appear even if the upload or batch then
    // fails.
    presenter.pendingFiles.add(0, content)
    d.r(CreateChatContent(content, retry))
    LogHelper.d("GenPicSession", "等待图片上传。。。")
    // 上传参考图
    if (!presenter.prepareImages(map, content, referPics)) {
        d.r(UploadFileError(content))
        k(null)
        return
    }
    val pair = CreateStreamLambda(true, retry)
    // 创建
    when (presenter.startBatch(map, content, models, pair)) {
        // No error event is posted for a login failure; every failure branch still reaches the
        // FlowHelper call below.
        BatchResult.FAILED_NEED_LOGIN -> k(null)
        BatchResult.FAILED_NO_POINTS -> {
            d.r(CreateBatchError(content))
            k(null)
        }

        BatchResult.FAILED_SERVICE_ERROR -> {
            d.r(CreateTaskError(content))
            k(null)
        }

        BatchResult.SUCCESS_ONE_BY_ONE -> {}
    }
    FlowHelper.a(this, ViewBindingLambda2(3, this))
}
