/*
 * Runs one image-generation session: builds the request parameters from the content, marks every
 * entry PROCESSING, waits for unfinished reference uploads, prepares the images, then submits the
 * batch. Status and errors go to the scope's channel, and the scope is closed on both the
 * upload-failure path and the normal path.
 */
package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper

class GenPicSessionRunner(
    private val content: GenImageChatContent,
    private val presenter: WordGenPicPresenter,
) {
    suspend fun run(scope: GenSessionScope) {
        val param = mutableMapOf<String, Any>()
        // A null genModels yields an empty models list rather than leaving the key out.
        val models = content.genModels?.map { it.code } ?: emptyList<String>()
        param["models"] = models
        param["prompt"] = content.prompt
        param["styleId"] = content.styleId
        param["num"] = content.generateImageNum
        param["aspectRatio"] = content.aspectRatio
        param["async"] = true

        // 更新界面状态
        for (i in content.genImageEntries) {
            i.status = "PROCESSING"
        }
        scope.channel.send(UpdateGenStatus(content))

        // 处理参考图片：等待上传完成
        val failedFiles = mutableListOf<HomeFileBean>()
        // Only pictures whose status is not 1 are uploaded again; when all of them are 1, the
        // upload wait is skipped.
        failedFiles.addAll(content.referPics.filter { it.status != 1 })
        if (failedFiles.isEmpty()) {
            LogHelper.d("GenPicSession", "failedFiles is empty")
        } else {
            LogHelper.d("GenPicSession", "failedFiles:$failedFiles")
            presenter.uploadFiles(failedFiles.toMutableList())

            // 等待协程任务完成（从文件列表安全收集任务）
            LogHelper.d("GenPicSession", "等待图片上传。。。")
            // Files whose mJob is null are skipped, so only uploads that have a job are awaited.
            val jobs = failedFiles.mapNotNull { it.mJob }
            CommonUtils3.runAllSuspend(jobs)
            LogHelper.d("GenPicSession", "图片上传完成")
        }

        // All reference pictures are passed here, including the ones that were already uploaded.
        val referFilePaths = content.referPics
        val uploadResult =
            presenter.prepareImages(param, content, referFilePaths)

        // On failure the error is reported and the scope closed before returning, so no batch is
        // submitted.
        if (!uploadResult) {
            scope.channel.send(UploadFileError(content))
            scope.close(null)
            return
        }

        // 开启批量生图任务
        val createModelTaskResult =
            presenter.startBatch(param, content, content.genModels, ChatRequest(false, true))
        when (createModelTaskResult) {
            WordGenPicPresenter.SubmitBatchResult.Error.BATCH -> scope.channel.send(
                CreateBatchError(content)
            )

            WordGenPicPresenter.SubmitBatchResult.Error.CONNECT -> scope.channel.send(
                CreateTaskError(content)
            )

            // Success sends no event.
            WordGenPicPresenter.SubmitBatchResult.Error.SUCCESS -> {}
        }

        scope.close()
        scope.awaitClose2 { }
    }
}
