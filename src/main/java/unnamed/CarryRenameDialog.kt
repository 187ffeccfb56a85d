package unnamed

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.solrodor.kmzs.R

/**
 * Rename dialog of a carry-video talent: opens with [originName] in the field; save hands the
 * trimmed, non-blank new name to [onConfirm], cancel only dismisses.
 */
class CarryRenameDialog(
    context: Context,
    private val originName: String,
    private val onConfirm: (Any?) -> Unit
) : BaseDialog2(context, R.style.AppDialog) {

    private val binding = lazy { DialogCarryRenameBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(binding.value.root)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        binding.value.etName.setText(originName)
        binding.value.etName.setSelection(originName.length)
        binding.value.btnCancel.setDebouncedClickListener { dismiss() }
        binding.value.btnSave.setDebouncedClickListener {
            val name = binding.value.etName.text?.toString().orEmpty().trim()
            if (name.isNotEmpty()) {
                dismiss()
                onConfirm(name)
            }
        }
    }
}
