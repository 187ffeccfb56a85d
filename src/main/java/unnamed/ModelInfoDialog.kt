/*
 * A bottom sheet whose window fills the screen and shows one AI model's icon, name, provider,
 * description and capability chips. The layout is inflated lazily and attached in onCreate.
 * onStart refills the views each time the dialog starts, expands the sheet and posts resize work.
 * It also joins the supported file types into one line that can be copied by tapping it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean

class ModelInfoDialog(context: Context, aiModelBean: AiModelBean) :
    BottomSheetDialog(context, R.style.BottomSheetDialog) {

    val binding: ModelIntroDialogBinding by lazy { ModelIntroDialogBinding.inflate(layoutInflater) }
    val modelBean = aiModelBean;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawable(ChatUtils.getDrawable2(R.drawable.bg_transparent))
            setDimAmount(0.4f)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        Glide.with(context)
            .load(ProviderIcons.getChannelIcon(modelBean.icon))
            .into(binding.ivIcon)
        binding.tvName.text = modelBean.name
        binding.tvProvider.text = ChatUtils.getFormattedString(R.string.str_model_provider,modelBean.providerName)
        binding.tvDesc.text = modelBean.longDesc
        binding.tvSearch.setSelected(modelBean.search == 1)
        binding.tvReasoning.setSelected(modelBean.reasoning == 1)
        binding.tvImage.setSelected(modelBean.image == 1)
        // The file chip is selected only when the file list is non-null and non-empty.
        binding.tvFile.setSelected(modelBean.file != null && modelBean.file!!.size > 0)
        // Joins file types with the ideographic comma, so [pdf, doc] becomes pdf、doc; a null list
        // leaves data null.
        var data = modelBean.file?.let {
            val sb = StringBuffer()
            it.forEachIndexed { index, s ->
                sb.append(s)
                if (index != it.size - 1) {
                    sb.append("、")
                }
            }
            sb.toString()
        }

        // Null or blank joined text hides the row, so an empty list shows nothing.
        if((data ?: "").isNullOrBlank()){
            binding.tvSupportFiles.setVisibility(View.GONE)
        }else{
            binding.tvSupportFiles.setVisibility(View.VISIBLE)
            binding.tvSupportFiles.setSelected(true)
            binding.tvSupportFiles.text =  ChatUtils.getFormattedString(R.string.str_support_files,data)
        }
        // Posted so that each resizer runs after the pending layout pass.
        binding.root.post(BottomSheetResizer(this,1))
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.setDraggable(true)
        binding.llContent.post(BottomSheetResizer(this, 0))

        binding.ivClose.setDebouncedClickListener {
            dismiss()
        }

        // Copies the joined list; the row is visible only when that text is non-blank.
        binding.tvSupportFiles.setDebouncedClickListener {
            ClipboardHelper.copyText(context,data)
            ToastUtils2.show(ChatUtils.getString(R.string.str_copied))
        }
    }
}
