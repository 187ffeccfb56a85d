/*
 * Applies the result of a link-parse request to a CarryVideoProductPresenter, or starts a file
 * import for an AiPptViewModel. Which target and result type apply is fixed by mode at
 * construction, and invoke casts both accordingly. Product results (modes 0 and 1) are applied
 * only while taskId equals the presenter's destroyCount, and reference-video results (modes 2 and
 * 3) only while it equals detachCount, so a callback whose id no longer matches changes nothing.
 * Success paths update the view model, refresh the UI and record analytics, while failure paths go
 * through onFailure. Mode 4 hands the file to UploadImportCoroutine in the view model's scope.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoProductLinkParseResult
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.HotReplicaVideoLinkParseResult

/**
 * 链接解析回调，[mode] 决定处理方式：
 * 0 产品链接解析成功，1 产品链接解析失败，
 * 2 参考视频链接解析成功，3 参考视频链接解析失败，
 * 4 在 ViewModel 作用域中导入文件。
 */
class LinkParseCallback private constructor(
    private val taskId: Long,
    private val target: Any,
    private val mode: Int
) : Function1<Any?, Unit> {

    /**
     * Used for modes 0 to 3; the caller must pass a mode that matches the result type later given
     * to invoke, or the casts there throw ClassCastException.
     */
    constructor(taskId: Long, presenter: CarryVideoProductPresenter, mode: Int) : this(taskId, presenter as Any, mode)

    /**
     * Import constructor: mode is always 4, so invoke expects a HomeFileBean.
     */
    constructor(viewModel: AiPptViewModel, taskId: Long) : this(taskId, viewModel as Any, 4)

    /**
     * Mode 1 reports against the product state (destroyCount, productLoading); every other mode,
     * in practice mode 3, reports against the reference-video state (detachCount,
     * referenceLoading). When the id does not match, neither the analytics call nor the loading
     * reset runs.
     */
    fun onFailure(failure: OperationFailure) {
        when (mode) {
            1 -> {
                val vm = target as CarryVideoProductPresenter
                // 失败时停止 Loading，并提示失败原因
                if (taskId == vm.destroyCount) {
                    vm.trackProductLinkResult(
                        status = "fail",
                        failReason = ChannelSourceUtil.productImageFailReason(failure.code, false),
                        imageCount = 0
                    )
                }
                val code = failure.code
                if (taskId == vm.destroyCount) {
                    vm.productLoading = false
                    vm.updateProductLoading()
                    CarryVideoProductPresenter.showTimedToast(code)
                }
            }

            else -> {
                val vm = target as CarryVideoProductPresenter
                // 失败时停止 Loading，并提示失败原因
                if (taskId == vm.detachCount) {
                    vm.trackReferenceLinkResult(
                        durationSeconds = 0,
                        status = "fail",
                        failReason = ChannelSourceUtil.videoFailReason(failure.code, false)
                    )
                }
                val code = failure.code
                if (taskId == vm.detachCount) {
                    vm.referenceLoading = false
                    vm.updateReferenceLoading()
                    CarryVideoProductPresenter.showTimedToast(code)
                }
            }
        }
    }

    override fun invoke(result: Any?) {
        when (mode) {
            0 -> {
                val parseResult = result as CarryVideoProductLinkParseResult
                val vm = target as CarryVideoProductPresenter
                // A mismatched id means this result belongs to an earlier request, so it is
                // dropped without touching the UI or analytics.
                if (taskId != vm.destroyCount) return

                // 去除空白、空项和重复项后的图片地址
                val images = (parseResult.productImages ?: emptyList())
                    .map { it.trim() }
                    .filter { it.length > 0 }
                    .distinct()

                // 判断卖点提示文本中包含哪些字段
                val selectionTexts = parseResult.sellingPointPrompt ?: ""
                val flags: SellingPointFlags
                // A line sets a flag only if splitKeyValue yields a pair, its unquoted and trimmed
                // value is non-empty, and its key is one of the four names below; other keys are
                // ignored.
                if (selectionTexts.isBlank()) {
                    flags = SellingPointFlags(false, false, false, false)
                } else {
                    var hasScenarios = false
                    var hasSellingPoints = false
                    var hasProductName = false
                    var hasAudience = false
                    for (part in selectionTexts.split("\n")) {
                        if (part.isBlank()) continue
                        val key = CarryScriptParser.splitKeyValue(part.trim().toString()) ?: continue
                        val id = CarryScriptParser.unquote(key.second)?.trim()?.toString() ?: ""
                        if (id.isEmpty()) continue
                        when (key.first) {
                            "selling_points" -> hasSellingPoints = true // 卖点提示
                            "audience" -> hasAudience = true // 受众提示
                            "product_name" -> hasProductName = true // 产品名称提示
                            "scenarios" -> hasScenarios = true //场景提示
                        }
                    }
                    // The constructor order is product name, selling points, audience, scenarios,
                    // which differs from the order of the variables above.
                    flags = SellingPointFlags(hasProductName, hasSellingPoints, hasAudience, hasScenarios)
                }

                // No usable image counts as a failure with code 9520, even if the prompt text held
                // recognised fields; the flags are still reported.
                if (images.isEmpty()) {
                    vm.trackProductLinkResult(
                        status = "fail",
                        failReason = ChannelSourceUtil.productImageFailReason(9520, true),
                        imageCount = 0,
                        flags = flags
                    )
                    if (taskId == vm.destroyCount) {
                        vm.productLoading = false
                        vm.updateProductLoading()
                        CarryVideoProductPresenter.showTimedToast(9520)
                    }
                } else {
                    // 最多保留 8 张图片
                    val accepted = images.take((8 - vm.viewModel.productFiles.size).coerceAtLeast(0))
                    if (accepted.isNotEmpty()) {
                        val productFiles = vm.viewModel.productFiles
                        // Each accepted URL is stored as presignUrl and marked fromLinkImport.
                        productFiles.addAll(accepted.map { url ->
                            HomeFileBean().apply {
                                presignUrl = url
                                mFileType = "image/*"
                                type = 1
                                status = 1
                                fromLinkImport = true
                            }
                        })
                    }

                    // 将识别出的字段整理成带标题的文本，整理结果为空时使用原文
                    var promptText = parseResult.sellingPointPrompt ?: ""
                    // Only keys found in sectionLabels become titled sections, so a prompt whose
                    // lines all fail that lookup keeps its raw text.
                    if (promptText.isNotBlank()) {
                        val builder = StringBuilder()
                        for (part in promptText.split("\n")) {
                            if (part.isBlank()) continue
                            val key = CarryScriptParser.splitKeyValue(part.trim().toString()) ?: continue
                            val labelRes = CarryScriptParser.sectionLabels[key.first] ?: continue
                            val id = CarryScriptParser.unquote(key.second)?.trim()?.toString() ?: ""
                            if (id.isEmpty()) continue
                            CarryScriptParser.appendSection(builder, ResourceUtils.getString(labelRes), id)
                        }
                        val formatted = builder.toString().trim()
                        if (formatted.isNotBlank()) {
                            promptText = formatted
                        }
                    }
                    // The selling-point input is overwritten, with empty text when the result
                    // carried no prompt.
                    vm.binding.sellingPointInput.setText(promptText)
                    vm.productLoading = false
                    vm.updateProductLoading()
                    vm.updateProductImagesUi()
                    // Example: 5 images with 2 accepted shows the limit toast with "8" filled in.
                    if (accepted.size < images.size) {
                        val limitText = vm.context.getString(R.string.str_limit_photo_info, "8")
                        ToastUtils2.showText(limitText)
                    }
                    // In this branch images is non-empty, so the status is "success" when selling
                    // points were found and "partial_success" otherwise; imageCount counts all
                    // distinct images, including ones cut by the limit.
                    val size = images.size
                    vm.trackProductLinkResult(
                        status = if (size <= 0) "fail" else if (!flags.hasSellingPoints) "partial_success" else "success",
                        imageCount = images.size,
                        flags = flags
                    )
                }
            }

            // Modes 1 and 3 both delegate; onFailure picks the product or reference state from
            // mode.
            1 -> onFailure(result as OperationFailure)

            2 -> {
                val parseResult = result as HotReplicaVideoLinkParseResult
                val vm = target as CarryVideoProductPresenter
                // Reference results are matched against detachCount rather than destroyCount.
                if (taskId != vm.detachCount) return

                // A missing or blank URL fails with code 9510; the duration, defaulting to 0, is
                // still reported.
                val videoUrl = parseResult.sourceVideoUrl?.trim()?.toString() ?: ""
                if (videoUrl.isEmpty()) {
                    vm.trackReferenceLinkResult(
                        durationSeconds = parseResult.durationSeconds ?: 0,
                        status = "fail",
                        failReason = ChannelSourceUtil.videoFailReason(9510, true)
                    )
                    if (taskId == vm.detachCount) {
                        vm.referenceLoading = false
                        vm.updateReferenceLoading()
                        CarryVideoProductPresenter.showTimedToast(9510)
                    }
                } else {
                    // 解析成功拿到视频 URL，更新产品参考视频
                    vm.viewModel.generatedVideoUrl = null
                    vm.viewModel.sourceVideoUrl = videoUrl
                    vm.viewModel.outputVideoUrl = parseResult.coverUrl?.trim()?.toString()?.takeIf { k -> k.isNotEmpty() }
                    vm.viewModel.isUploading = false
                    vm.viewModel.videoReady = false
                    vm.viewModel.uploadProgress = 100
                    vm.viewModel.isSubmitting = false
                    vm.coverBitmap = null
                    vm.referenceLoading = false
                    vm.updateReferenceLoading()
                    vm.updateReferenceVideoUi()
                    vm.trackReferenceLinkResult(
                        durationSeconds = parseResult.durationSeconds ?: 0,
                        status = "success",
                        failReason = ""
                    )
                }
            }

            3 -> onFailure(result as OperationFailure)

            else -> {
                // 在 ViewModel 作用域中处理选中的文件
                val product = result as HomeFileBean
                val vm = target as AiPptViewModel
                CoroutineLauncher.launch(vm.viewModelScope, UploadImportCoroutine(vm, taskId, product))
            }
        }
    }
}
