/*
 * Bottom dialog for reporting a generated image. On start it fills two wrapping reason lists from
 * the pending "content_violation" and "effect_abnormal" categories, with earlier selections
 * cleared. It also wires the close button and a text watcher. Submitting needs at least one
 * selected reason; it then writes the codes and trimmed text into the report bean, launches the
 * upload and dismisses. Dismissal removes the watcher and cancels the dialog's own scope.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatFeedBack
import com.solrodor.kmzs.bean.ImageReportBodyBean
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** 图片反馈对话框 **/
class ReportDialog(
  context: Context,
  private val mImageReportBean: ImageReportBodyBean,
) : BaseDialog2(context) {

  /**
   * Factory modes 0 and 1 back the two adapters; mode 2 produces the dialog's view binding.
   */
  private val contentAdapter: ReportReasonAdapter = ReportReasonAdapter(ImageReportBindingFactory(this, 0))
  private val effectAdapter: ReportReasonAdapter = ReportReasonAdapter(ImageReportBindingFactory(this, 1))
  /**
   * Cancelled on dismiss. The upload runs on ImageReportUploader.scope instead, so dismissing
   * right after submit does not cancel it.
   */
  private val compositeDisposable = CoroutineScopes.newDefaultScope()
  /**
   * Lazy, so the binding is built on first use in onCreate.
   */
  private val binding by lazy { ImageReportBindingFactory(this, 2).invoke() as ImageReportBinding }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)

    window?.run {
      // ADJUST_RESIZE shrinks the window for the keyboard, keeping the input visible.
      setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
      setWindowAnimations(R.style.show_bottom_in_out)
      setGravity(Gravity.BOTTOM)
      setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
  }

  override fun onStart() {
    super.onStart()
    binding.thumbnails.adapter = contentAdapter
    // 使用 FlexboxLayoutManager 支持换行
    binding.thumbnails.layoutManager = FlexboxLayoutManager(context)

    binding.rowsView.adapter = effectAdapter
    binding.rowsView.layoutManager = FlexboxLayoutManager(context)

    // 读取反馈分类，并重置选中状态
    val pendingReports: List<ChatFeedBack> = ImageReportUploader.pendingReports
    pendingReports.firstOrNull { it.category == "content_violation" }?.let { bean ->
      bean.reasons.forEach { it.isSelected = false }
      val reasons = bean.reasons.toMutableList()
      contentAdapter.reasons.run {
        clear()
        addAll(reasons)
      }
      contentAdapter.notifyDataSetChanged()
    }
    pendingReports.firstOrNull { it.category == "effect_abnormal" }?.let { bean ->
      bean.reasons.forEach { it.isSelected = false }
      val reasons = bean.reasons.toMutableList()
      effectAdapter.reasons.run {
        clear()
        addAll(reasons)
      }
      effectAdapter.notifyDataSetChanged()
    }

    binding.closeButton.setDebouncedClickListener { dismiss() }
    // 监听输入框
    val multiWatcher = MultiTextWatcher(17, this)
    binding.input.addTextChangedListener(multiWatcher)
    setOnDismissListener {
      binding.input.removeTextChangedListener(multiWatcher)
      compositeDisposable.cancel()
    }
    // 提交反馈
    binding.submitButton.setDebouncedClickListener {
      // Guards the click even if the button was left enabled with no reason chosen.
      if (contentAdapter.reasons.none { it.isSelected } &&
        effectAdapter.reasons.none { it.isSelected }
      ) {
        // 未选择任何理由
        return@setDebouncedClickListener
      }
      // The chosen reasons (content first, then effect) and the text go to the server.
      mImageReportBean.feedbackType = "-1"
      mImageReportBean.selectedReasonCodes = (contentAdapter.getSelectedReasons() + effectAdapter.getSelectedReasons()).mapTo(ArrayList()) { it.code }
      // Null text becomes an empty string.
      mImageReportBean.customSupplementText = binding.input.text?.trim()?.toString() ?: ""
      ImageReportUploader.scope.launch { ImageReportUploader.uploadImageReport(mImageReportBean) }
      dismiss()
    }
  }

  companion object {
    @JvmStatic
    fun updateSubmitEnabled(dialog: ReportDialog) {
      // 已选数量 > 0，才启用按钮
      val isEnable: Boolean = dialog.effectAdapter.getSelectedReasons().isNotEmpty() ||
        dialog.contentAdapter.getSelectedReasons().isNotEmpty()
      // Enabled when either list has at least one selected reason.
      dialog.binding.submitButton.isEnabled = isEnable
    }
  }
}
