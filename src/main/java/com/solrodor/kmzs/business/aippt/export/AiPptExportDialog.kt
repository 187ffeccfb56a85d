/*
 * Presents a bottom sheet where the user renames a PPT task's file, picks PPTX, PDF or long-image
 * export and then watches export progress. The task ID comes from the arguments in onCreate.
 * onCreateView builds the binding by hand. onViewCreated wires the clicks and looks up the task
 * entity, first in the shared ViewModel's history and otherwise through the repository, then binds
 * it to the views. The binding, isEditingTitle and isExporting are shared by the editing, state
 * and export methods, and most of those methods dereference the binding with !!, so they must run
 * only between onCreateView and onDestroyView. The export itself is handed to AiPptExporter
 * together with this fragment and a progress callback.
 */
package com.solrodor.kmzs.business.aippt.export

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import kotlinx.coroutines.launch
import unnamed.AiPptExporter
import unnamed.AiPptViewModel
import unnamed.Analytics
import unnamed.DialogAipptExportBinding
import unnamed.DownloadFormat
import unnamed.PptHistoryRepository
import unnamed.PptTaskItem
import unnamed.ToastUtils
import java.util.Date

/**
 * PPT 导出选择底部弹窗。
 *
 * 展示文件名编辑、格式选择（PPT/PDF/长图），并负责导出流程的启动与进度展示。
 *
 * arguments 中应包含：
 *  - [ARG_TASK_ID]: String，导出的 PPT 任务 ID
 */
class AiPptExportDialog : BottomSheetDialogFragment() {

    /** 关联的 PPT 任务 ID，从 Fragment arguments 中读取 */
    internal var taskId: String = ""

    /** 当前关联的 PPT 任务实体 */
    internal var taskEntity: PptTaskEntity? = null

    // 与宿主 Activity 共享的 ViewModel
    private val viewModel: AiPptViewModel by activityViewModels()

    /** ViewBinding 实例，在 onCreateView 中初始化，onDestroyView 中释放 */
    internal var binding: DialogAipptExportBinding? = null

    // ====================================================================
    //  状态字段
    // ====================================================================

    /** 标题编辑模式标志 */
    private var isEditingTitle: Boolean = false

    /** 导出进行中标志（防止重复点击） */
    @Volatile
    internal var isExporting: Boolean = false

    /** 编辑前的原始文件名（用于取消编辑时恢复） */
    private var originalTitle: String = ""

    /** bottomSheet 的原始底部内边距，软键盘弹出时在此基础上叠加键盘高度 */
    private var bottomPadding: Int = 0

    /** 标记是否已设置了 window inset 监听器（避免重复） */
    private var insetsListenerAttached: Boolean = false

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments lack the key, taskId becomes empty, onViewCreated skips the history
        // lookup and the repository is asked for a blank ID.
        taskId = arguments?.getString(ARG_TASK_ID).orEmpty()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // configureBottomSheet runs here when the dialog is shown and again in onStart, so it must
        // tolerate repeated calls.
        if (dialog is BottomSheetDialog) {
            dialog.setOnShowListener {
                configureBottomSheet(dialog)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_aippt_export, container, false)
        // 逐个查找必需的子 View，缺失时抛出异常并给出对应的资源名
        var id = R.id.barrier_filename_actions
        run {
            // The barrier and title_card are only checked for presence and are not kept in the
            // binding.
            ViewBindings.findChildViewById<Barrier>(view, id) ?: return@run
            id = R.id.btn_export_long_image
            val btnExportLongImage = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.btn_export_pdf
            val btnExportPdf = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.btn_export_ppt
            val btnExportPpt = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.et_filename
            val etFilename = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = R.id.iv_cover
            val ivCover = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_dialog_close
            val ivDialogClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_edit_clear
            val ivEditClear = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_edit_confirm
            val ivEditConfirm = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_edit_pen
            val ivEditPen = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.iv_progress_cover
            val ivProgressCover = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.pb_download
            val pbDownload = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run
            id = R.id.progress_state
            val progressState = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.select_state
            val selectState = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.title_card
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            id = R.id.tv_create_time
            val tvCreateTime = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_dialog_title
            val tvDialogTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_download_hint
            val tvDownloadHint = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = R.id.tv_progress_filename
            val tvProgressFilename = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            // The cast assumes the layout's root is a ConstraintLayout and throws
            // ClassCastException otherwise.
            val root = view as ConstraintLayout
            binding = DialogAipptExportBinding(
                root, btnExportLongImage, btnExportPdf, btnExportPpt, etFilename, ivCover,
                ivDialogClose, ivEditClear, ivEditConfirm, ivEditPen, ivProgressCover, pbDownload,
                progressState, selectState, tvCreateTime, tvDialogTitle, tvDownloadHint,
                tvProgressFilename, 0
            )
            // This returns from onCreateView itself, so the throw below is reached only when a
            // return@run left the block early.
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 释放 ViewBinding 引用，避免内存泄漏
        insetsListenerAttached = false
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            // 允许 bottomSheet 响应 window 的 inset 变化（如软键盘弹出）
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // 软键盘弹出时调整窗口大小
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        dialog?.let { d ->
            if (d is BottomSheetDialog) {
                configureBottomSheet(d)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This requires onCreateView to have succeeded, otherwise the !! throws.
        binding!!.let { b ->
            b.ivDialogClose.setOnClickListener { dismiss() }
            b.btnExportPpt.setOnClickListener { startExport(DownloadFormat.PPTX) }
            b.btnExportPdf.setOnClickListener { startExport(DownloadFormat.PDF) }
            b.btnExportLongImage.setOnClickListener { startExport(DownloadFormat.LONG_IMAGE) }
            b.ivEditPen.setOnClickListener { startEditing() }
            b.etFilename.setOnClickListener { startEditing() }
            b.ivEditConfirm.setOnClickListener { stopEditing(confirm = true) }
            // Clearing only empties the text and leaves edit mode on, so cancelling can still
            // restore originalTitle.
            b.ivEditClear.setOnClickListener { b.etFilename.setText("") }
            // Only the Done action is consumed (returns true). Other actions return false and keep
            // their default handling.
            b.etFilename.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    stopEditing(confirm = true); true
                } else false
            }

            // 初始隐藏编辑按钮
            updateEditViews(editing = false)
            // 初始化为选择格式状态（隐藏进度）
            setExportState(progress = 0, isExporting = false)
        }

        // 优先从 ViewModel 的历史列表中查找任务实体，找不到时异步加载
        val entity = if (taskId.isNotBlank()) {
            // The first PptTaskItem in the current history whose task ID matches is used, and
            // other item types are skipped.
            viewModel.uiState.history.value
                .asSequence()
                .filterIsInstance<PptTaskItem>()
                .firstOrNull { it.task.taskId == taskId }?.task
        } else null

        if (entity != null) {
            taskEntity = entity
            bindTaskEntity(entity)
        } else {
            // If the repository returns null, nothing is bound and taskEntity stays null, so
            // startExport ignores every tap.
            lifecycleScope.launch {
                val entity = PptHistoryRepository.getTask(taskId) ?: return@launch
                taskEntity = entity
                bindTaskEntity(entity)
            }
        }
    }

    // ====================================================================
    //  私有方法：配置 BottomSheetDialog（通过 window inset listener 控制 padding）
    // ====================================================================

    /**
     * 配置弹窗布局。
     *
     * 直接展开 BottomSheet，并根据软键盘高度调整其底部内边距。
     */
    private fun configureBottomSheet(dialog: BottomSheetDialog) {
        // The sheet container uses the Material library's own ID. If it is not found, nothing is
        // configured.
        val bottomSheet = dialog.findViewById<FrameLayout>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return

        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Together with STATE_EXPANDED, the sheet opens fully and dragging it down hides it
        // instead of stopping at a peek height.
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Without this guard, a second call made while the keyboard is up would capture a padding
        // that already includes the keyboard height and stack it again.
        if (!insetsListenerAttached) {
            insetsListenerAttached = true
            // 保存 bottomSheet 的原始底部边距（布局中配置的值）
            bottomPadding = bottomSheet.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(bottomSheet) { view, windowInsets ->
                val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                // Example: with a layout padding of 24 and an IME bottom of 800, the padding
                // becomes 824, and it returns to 24 when the keyboard hides.
                val bottom = if (ime.bottom > 0) ime.bottom else 0
                view.updatePadding(bottom = bottomPadding + bottom)
                // The insets are returned unconsumed so that other views can still receive them.
                windowInsets
            }
            // This asks for insets to be dispatched again so the listener runs now rather than
            // waiting for the next inset change.
            ViewCompat.requestApplyInsets(bottomSheet)
        }
    }

    // ====================================================================
    //  私有方法：绑定任务实体
    // ====================================================================

    /**
     * 将 [task] 的数据绑定到导出弹窗 UI。
     *
     * 设置文件名编辑框和进度状态栏，并加载封面缩略图。
     */
    internal fun bindTaskEntity(task: PptTaskEntity) {
        val b = binding!!
        // A blank title falls back to the task ID, for example taskId "abc" gives "ppt_abc".
        val title = task.title.ifBlank { "ppt_${task.taskId}" }
        b.etFilename.setText(title)
        b.tvProgressFilename.text = title
        // A non-positive genTime shows the current time instead, formatted with two spaces between
        // the date and the time.
        val createdTime = task.genTime.takeIf { it > 0 } ?: System.currentTimeMillis()
        b.tvCreateTime.text = DateFormat.format("yyyy-MM-dd  HH:mm", Date(createdTime)).toString()
        b.tvCreateTime.visibility = View.VISIBLE

        // 封面
        if (task.coverUrl.isNotBlank()) {
            // The cover is loaded twice, once for the format-selection state and once for the
            // progress state, because only one of these states is visible at a time.
            Glide.with(b.ivCover)
                .load(task.coverUrl)
                .placeholder(R.drawable.icon_pdf_logo_img)
                .centerCrop()
                .into(b.ivCover)
            Glide.with(b.ivProgressCover)
                .load(task.coverUrl)
                .placeholder(R.drawable.icon_pdf_logo_img)
                .centerCrop()
                .into(b.ivProgressCover)
        } else {
            b.ivCover.setImageResource(R.drawable.icon_pdf_logo_img)
            b.ivProgressCover.setImageResource(R.drawable.icon_pdf_logo_img)
        }
    }

    // ====================================================================
    //  私有方法：编辑模式
    // ====================================================================

    /** 进入标题编辑模式，弹出键盘 */
    internal fun startEditing() {
        // Editing is refused while an export runs or when edit mode is already active, so
        // originalTitle is not overwritten mid-edit.
        if (isEditingTitle || isExporting) return
        val b = binding!!
        val currentTitle = b.etFilename.text?.toString()
        Analytics.trackEvent("pptexport_edit_click")
        originalTitle = currentTitle.orEmpty()
        isEditingTitle = true
        updateEditViews(true)
        // 在编辑框获取焦点后弹出键盘
        b.etFilename.post {
            b.etFilename.requestFocus()
            // 将光标移到文本末尾
            b.etFilename.setSelection(b.etFilename.text?.length ?: 0)
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(b.etFilename, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * 退出标题编辑模式，隐藏键盘并恢复交互式视图状态。
     *
     * @param confirm 是否确认保存编辑后的文本；false 时恢复为编辑前的原始文件名
     */
    internal fun stopEditing(confirm: Boolean) {
        // Calls made outside edit mode do nothing, which makes the automatic confirms in
        // setExportState and startExport harmless.
        if (!isEditingTitle) return
        val b = binding!!
        if (!confirm) {
            // Cancelling restores the text captured in startEditing. Confirming keeps whatever the
            // field holds, even when it is blank.
            b.etFilename.setText(originalTitle)
        }
        isEditingTitle = false
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token is read while the field still has focus, and focus is cleared
        // afterwards.
        imm.hideSoftInputFromWindow(b.etFilename.windowToken, 0)
        b.etFilename.clearFocus()
        updateEditViews(false)
    }

    /** 根据编辑状态更新相关 View 的可见性和交互行为 */
    private fun updateEditViews(editing: Boolean) {
        val b = binding!!
        // The pen icon and the confirm/clear pair are always shown in opposite states.
        b.ivEditPen.isVisible = !editing
        b.ivEditConfirm.isVisible = editing
        b.ivEditClear.isVisible = editing
        b.etFilename.apply {
            // 仅在编辑状态下允许获取焦点和显示光标
            isFocusable = editing
            isFocusableInTouchMode = editing
            isCursorVisible = editing
            if (editing) {
                setBackgroundResource(R.drawable.bg_aippt_export_filename_input)
            } else {
                background = null
            }
        }
    }

    // ====================================================================
    //  私有方法：导出状态管理
    // ====================================================================

    /**
     * 设置导出状态，包括进度显示和状态栏切换。
     *
     * @param progress   导出进度（0-100）
     * @param isExporting  是否正在导出中（控制进度条可见性和格式按钮可见性）
     */
    internal fun setExportState(progress: Int, isExporting: Boolean) {
        // This checks the parameter, which shadows the field of the same name. The field itself is
        // set by startExport.
        if (isExporting && isEditingTitle) {
            // 导出开始时，如果处于编辑状态则自动确认
            stopEditing(confirm = true)
        }
        val b = binding!!
        // The select and progress panels are always toggled in opposite states, so exactly one of
        // them is visible.
        b.selectState.isVisible = !isExporting
        b.progressState.isVisible = isExporting
        val titleRes = if (isExporting) {
            R.string.aippt_export_progress_title
        } else {
            R.string.aippt_export_dialog_select_title
        }
        b.tvDialogTitle.setText(titleRes)
        // Progress is only pushed while exporting. In the select state, the bar keeps its last
        // value.
        if (isExporting) {
            updateProgress(progress)
        }
    }

    /**
     * 更新导出进度 UI。
     *
     * @param progress 当前进度百分比（0-100）
     */
    private fun updateProgress(progress: Int) {
        // Returning when the binding is null makes progress callbacks that arrive after
        // onDestroyView do nothing.
        val bindingLocal = binding ?: return
        // Out-of-range values are clamped, for example 130 shows 100 and -5 shows 0.
        val clamped = progress.coerceIn(0, 100)
        bindingLocal.pbDownload.progress = clamped
        bindingLocal.tvDownloadHint.text = getString(R.string.aippt_export_progress_text, clamped)
    }

    // ====================================================================
    //  私有方法：导出核心流程
    // ====================================================================

    /**
     * 启动导出：设置 UI 为导出状态，并在 `lifecycleScope` 中执行导出。
     *
     * @param downloadFormat 导出格式
     */
    internal fun startExport(downloadFormat: DownloadFormat) {
        // Taps before the task entity has been resolved are ignored.
        val item = taskEntity ?: return

        // 导出进行中时忽略重复点击
        if (isExporting) return

        // 任务 ID 为空时，带有 serverType 的格式无法导出
        if (item.taskId.isBlank() && downloadFormat.apiExportType != null) {
            ToastUtils.showResource(R.string.aippt_export_failed)
            return
        }

        // 埋点
        when (downloadFormat) {
            DownloadFormat.PPTX -> Analytics.trackEvent("pptexport_ppt_click")
            DownloadFormat.PDF -> Analytics.trackEvent("pptexport_pdf_click")
            DownloadFormat.LONG_IMAGE -> Analytics.trackEvent("pptexport_pic_click")
        }
        // Confirming first makes the text the user is still typing count as the filename.
        if (isEditingTitle) stopEditing(confirm = true)
        // The filename falls back step by step: trimmed field text, then trimmed task title, then
        // "ppt_" plus the ID. For example, a field of "  " with the title "Report " gives
        // "Report".
        val filename = binding!!.etFilename.text?.toString()?.trim().orEmpty()
            .ifBlank { item.title.trim() }
            .ifBlank { "ppt_${item.taskId}" }
        binding!!.tvProgressFilename.text = filename

        // The flag is set before the coroutine launches, so a second tap returns at the
        // isExporting check above.
        isExporting = true
        setExportState(progress = 0, isExporting = true)
        Analytics.trackEvent("pptexport_dtime_show")
        // The application context is taken now, while the fragment is attached, because
        // requireContext throws once the fragment is detached.
        val appContext = requireContext().applicationContext
        // 导出进度回调
        val downloadCallback: (Int) -> Unit = { progress -> updateProgress(progress) }
        lifecycleScope.launch {
            // The export runs in the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed. It receives the fragment, the entity, the chosen filename and
            // the progress callback.
            AiPptExporter.export(downloadFormat, this@AiPptExportDialog, item, appContext, filename, downloadCallback)
        }
    }

    // ====================================================================
    //  companion
    // ====================================================================

    companion object {
        /**
         * The key under which the task ID is read in onCreate.
         */
        private const val ARG_TASK_ID = "task_id"

        internal val gson = Gson()
    }
}
