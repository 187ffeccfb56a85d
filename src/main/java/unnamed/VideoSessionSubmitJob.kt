/*
 * Submits one video-generation request and reports its progress by sending events through a
 * producer scope. It builds the request map from the chat content, resets entries that have not
 * succeeded, and re-uploads reference images not at status 1, waiting for their jobs. If the
 * content has no batch id yet, it then submits through VideoSessionManager. An image still not
 * uploaded, a batch id still 0, or no entry with a task id each send an error event and close the
 * scope. Otherwise polling starts after one second, and the method stays suspended in awaitClose.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenVideoChatContent
import com.solrodor.kmzs.bean.VideoModel
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoSessionSubmitJob(
    val videoContent: GenVideoChatContent,
    val sessionManager: VideoSessionManager
) {
    suspend fun run(producerScope: GenSessionScope) {
        // 构建提交参数
        val args = mutableMapOf<String, Any>()
        args["prompt"] = videoContent.prompt
        // 将 VideoModel 列表转换为模型名称列表
        val modelNames = videoContent.genVideoModels.map { it.model }
        args["models"] = modelNames
        args["audio"] = videoContent.isAudio
        args["duration"] = videoContent.duration
        args["resolution"] = videoContent.resolution
        args["watermark"] = videoContent.isWatermark
        args["taskType"] = videoContent.taskType

        // 按所选模型修正 aspectRatio
        val pickedBean = ChatModelUtils.buildModelList(
            videoContent,
            VideoConfigViewModel.modelCache?.capabilityModels ?: emptyList()
        )
        // The !! throws if no ratio resolves for the picked model, task type and current ratio.
        // The resolved value is also written back, so the content matches what is sent.
        val resolvedAspectRatio = VideoModel.resolveSubmitAspectRatio(
            pickedBean,
            videoContent.taskType,
            videoContent.aspectRatio
        )!!
        args["aspectRatio"] = resolvedAspectRatio
        videoContent.aspectRatio = resolvedAspectRatio

        // 重置未成功的 entry 状态与错误信息
        videoContent.genImageEntries.forEach { entry ->
            if (!entry.isSuccess()) {
                // Only entries that have not succeeded are reset, so entries that already
                // succeeded keep their status and data.
                entry.status = "PROCESSING"
                entry.errorCode = 0
                entry.errorMsg = ""
            }
        }
        // 通知状态更新
        producerScope.send(UpdateGenStatus2(videoContent))

        // 上传尚未成功的参考图并等待全部完成
        val failedFiles = videoContent.referPics.filterNot { it.status == 1 }
        // Each of these files is set to status 0 and triggers one status event before the batch
        // upload starts.
        if (failedFiles.isNotEmpty()) {
            LogHelper.d("SessionManagerVideo", "failedFiles:$failedFiles")
            failedFiles.forEach {
                it.status = 0
                producerScope.send(UpdateUpLoadFileStatus(videoContent))
            }
            ContextBatchRunner(AppGlobalsAccess.getAppContext()).runBatch(failedFiles) { }
            LogHelper.d("SessionManagerVideo", "等待图片上传。。。")
            // Only files with a non-null job are awaited. joinAll returns once each of those jobs
            // completes, whether or not it succeeded.
            failedFiles.mapNotNull { it.mJob }.joinAll()
            producerScope.send(UpdateUpLoadFileStatus(videoContent))
            LogHelper.d("SessionManagerVideo", "图片上传完成")
        } else {
            LogHelper.d("SessionManagerVideo", "failedFiles is empty")
        }

        // 参考图须全部上传成功，否则整体失败
        if (videoContent.referPics.isNotEmpty()) {
            videoContent.referPics.forEach {
                // One image still not at status 1 fails the whole content with code 1004 and
                // returns before reaching awaitClose.
                if (it.status != 1) {
                    VideoSessionManager.markAllFailed(
                        videoContent, 1004,
                        ChatUtils.getString(R.string.str_error_word_gen_pic_1004),
                        false
                    )
                    producerScope.send(UploadFileErrorState(videoContent))
                    producerScope.close()
                    return
                }
            }
            // Null URLs become empty strings. The request list drops blank values, but every
            // entry's referImages keeps the full list, so its positions match referPics. Task type
            // ref2v sends the list as refImages; every other type sends it as images.
            val referPicIdList = videoContent.referPics.map { it.presignUrl ?: "" }
            if (videoContent.taskType == "ref2v") {
                args["refImages"] = referPicIdList.filter { it.isNotBlank() }
            } else {
                args["images"] = referPicIdList.filter { it.isNotBlank() }
            }
            videoContent.genImageEntries.forEach { entry ->
                entry.referImages.clear()
                entry.referImages.addAll(referPicIdList)
            }
        }

        // batchId 为 0 时先提交，提交后仍为 0 则通知失败并结束
        if (videoContent.batchId == 0L) {
            @Suppress("UNCHECKED_CAST")
            sessionManager.handleResponse(args as MutableMap<String, Any?>, videoContent, true)
            // batchId is read again after handleResponse, and a value still at 0 fails the
            // submission and returns early.
            if (videoContent.batchId == 0L) {
                producerScope.send(CreateBatchError2(videoContent))
                producerScope.close()
                return
            }
        }

        UserSessionManager.restartRefresh(loading = false)

        // 检查每个 entry 是否已有 task ID
        var hasTask = false
        videoContent.genImageEntries.forEach { entry ->
            val taskResult = entry.taskId
            // For example, three entries with task ids 0, 12 and 0 give two entries marked failed
            // with code 1003 and hasTask set to true, so polling still runs.
            if (taskResult == 0L) {
                VideoSessionManager.markEntryFailed(
                    entry, 1003,
                    ChatUtils.getString(R.string.str_error_word_gen_pic_1003),
                    false
                )
            } else {
                hasTask = true
            }
        }

        if (!hasTask) {
            // The scope is closed here, so the awaitClose below returns at once.
            producerScope.send(CreateTaskError2(videoContent))
            producerScope.close()
        } else {
            // 启动轮询查询每个 task 的进度
            delay(1000)
            VideoChatQueryLooper(videoContent, producerScope).startPolling()
        }

        // In the normal path this keeps run suspended until the producer scope is closed or
        // cancelled.
        producerScope.awaitClose {
            videoContent.genImageEntries.forEach { entry ->
                producerScope.launch {
                }
            }
        }
    }

}
