package com.solrodor.kmzs.business.slides.ui.export

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.ApiException
import unnamed.AppModules
import unnamed.ArtifactStatus
import unnamed.BizType
import unnamed.ClampQualityLambda
import unnamed.CoroutineLauncher
import unnamed.DocCard
import unnamed.ExportFormat
import unnamed.ExportProgressLambda
import unnamed.NetworkInterceptorConfig
import unnamed.SlidesDocViewModel
import unnamed.SlidesExportManager
import unnamed.SlidesExportSheetBinding
import unnamed.ToastUtils2
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Export sheet of a slides document (arguments "pptId", "fromTalkCard"): the user names the file
 * and picks PPTX, PDF or page images; the server export is polled, then the files are saved to
 * Downloads. Progress: 0..5 request, 5..30 polling, 30..100 download.
 */
class SlidesExportSheet : BottomSheetDialogFragment() {

    var binding: SlidesExportSheetBinding? = null

    private val viewModel by activityViewModels<SlidesDocViewModel> { requireActivity().defaultViewModelProviderFactory }

    val pptId: String get() = arguments?.getString("pptId").orEmpty()

    var isExporting = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SlidesExportSheetBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.fileNameInput.setText(currentDoc()?.title.orEmpty())
        b.btnExport.setOnClickListener {
            val format = when (b.formatGroup.checkedRadioButtonId) {
                R.id.rbPdf -> ExportFormat.PDF
                R.id.rbImages -> ExportFormat.IMAGES
                else -> ExportFormat.PPTX
            }
            startExport(format, null)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Exports only page [pageIndex] (0-based) of the document, as an image. */
    fun exportPage(pageIndex: Int) = startExport(ExportFormat.IMAGES, pageIndex)

    /** Shows [progress] (0..100) on the sheet; 0 with [visible] false hides the bar again. */
    fun updateProgress(progress: Int, visible: Boolean) {
        val b = binding ?: return
        b.exportProgress.visibility = if (visible) View.VISIBLE else View.GONE
        b.tvExportProgress.visibility = b.exportProgress.visibility
        b.exportProgress.progress = progress
        b.tvExportProgress.text = getString(R.string.aippt_export_progress_text, progress.toString())
        b.btnExport.isEnabled = !visible
    }

    fun updateExportProgress(progress: Int) = updateProgress(progress, true)

    /** The download share, already mapped into 30..100. */
    fun updateQuality(progress: Int) = updateExportProgress(progress)

    private fun currentDoc() = viewModel.controller.state.value.messages
        .filterIsInstance<DocCard>()
        .firstOrNull { it.doc.pptId == pptId }
        ?.doc

    private fun startExport(format: ExportFormat, pageIndex: Int?) {
        if (isExporting || pptId.isBlank()) return
        isExporting = true
        val context = requireContext().applicationContext
        val baseName = binding?.fileNameInput?.text?.toString()?.trim().orEmpty()
            .ifBlank { "slides_${System.currentTimeMillis()}" }
            .replace(Regex("""[\\/:*?"<>|]"""), "_").take(80)
        updateExportProgress(5)
        lifecycleScope.launch {
            var failure: Throwable? = null
            val savedPath = runCatching {
                val sessionId = viewModel.controller.state.value.sessionId
                val result = AppModules.exportManager.exportWithPolling(sessionId, pptId, format, 30, ExportProgressLambda(this@SlidesExportSheet, 0))
                if (result.status != ArtifactStatus.COMPLETED) return@runCatching null
                if (format == ExportFormat.IMAGES) {
                    val urls = result.imageUrls.map { it.toString() }
                    val picked = if (pageIndex == null) urls else listOfNotNull(urls.getOrNull(pageIndex))
                    var last: String? = null
                    picked.forEachIndexed { i, url ->
                        val page = (pageIndex ?: i) + 1
                        last = save(context, url, "${baseName}_$page.png", "image/png", i, picked.size)
                    }
                    last
                } else {
                    val ext = if (format == ExportFormat.PDF) "pdf" else "pptx"
                    val mime = if (format == ExportFormat.PDF) "application/pdf"
                        else "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                    save(context, result.downloadUrl, "$baseName.$ext", mime, 0, 1)
                }
            }.onFailure { failure = it; LogHelper.w("SlidesExportSheet", "export failed format=$format pptId=$pptId err=$it") }.getOrNull()
            isExporting = false
            if (binding == null) return@launch
            if (savedPath != null) {
                Analytics.trackEventWithDefaults("aippt_export_success", mapOf("task_id" to pptId, "export_type" to format.value))
                ToastUtils2.showMessage(getString(R.string.aippt_export_success, savedPath))
                dismissAllowingStateLoss()
            } else {
                // A refusal of the server (e.g. 9105 no such document, 9106 not finished, 9107 unknown
                // type) shows its own message; anything else the plain failure.
                val code = (failure as? ApiException)?.code
                if (code != null && SlidesExportManager.getErrorStringRes(code, BizType.PPT) != null) {
                    ToastUtils2.showMessage(SlidesExportManager.getErrorMessage(code, BizType.PPT))
                } else {
                    ToastUtils2.showResource(R.string.aippt_export_failed)
                }
                updateProgress(0, false)
            }
        }
    }

    /** Downloads [url] into Downloads as [name]; returns where it went, or null. File [index] of [count]. */
    private suspend fun save(context: Context, url: String, name: String, mime: String, index: Int, count: Int): String? {
        if (url.isBlank()) return null
        val body = NetworkInterceptorConfig.apiService().downloadFileFromUrl(url, 0) ?: return null
        return withContext(Dispatchers.IO) {
            body.use { response ->
                val total = response.contentLength()
                val copy: (InputStream, OutputStream) -> Unit = { input, output ->
                    val buffer = ByteArray(8192)
                    var read = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        if (total > 0) {
                            val share = ((index * 100 + read * 100 / total) / count).toInt()
                            CoroutineLauncher.launch(lifecycleScope, null, null, ClampQualityLambda(this@SlidesExportSheet, 30 + share * 70 / 100), 3)
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, name)
                        put(MediaStore.Downloads.MIME_TYPE, mime)
                        put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                    }
                    val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return@withContext null
                    context.contentResolver.openOutputStream(uri)?.use { out -> copy(response.byteStream(), out) } ?: return@withContext null
                    "${Environment.DIRECTORY_DOWNLOADS}/$name"
                } else {
                    @Suppress("DEPRECATION")
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
                    val file = File(dir, name)
                    FileOutputStream(file).use { out -> copy(response.byteStream(), out) }
                    file.absolutePath
                }
            }
        }
    }
}
