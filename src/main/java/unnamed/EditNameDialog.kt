/*
 * Shows a full-screen dimmed dialog for editing a name, which starts from originName cut to
 * NAME_MAX_LENGTH characters. A text watcher holds the field to that limit and keeps the counter
 * current. The Done key and the save button both go through submitName, which trims the input,
 * rejects blank names with a toast, hands the result to onConfirm and dismisses. Every close path
 * runs the overridden dismiss, which hides the keyboard first.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.solrodor.kmzs.R

/**
 * 编辑名称弹窗。
 */
class EditNameDialog(
    context: Context,
    val originName: String,
    val onConfirm: (String) -> Unit
) : BaseDialog2(context) {

    /**
     * Inflation happens on first access, which in onCreate is the setContentView call.
     */
    val bindingLazy = lazy { ClawEditNameBinding.inflate(LayoutInflater.from(context)) }

    /** 弹窗视图绑定。 */
    val binding: ClawEditNameBinding by bindingLazy

    /**
     * 初始化弹窗样式、输入框与交互。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setContentView(binding.root)
        (window)?.apply {
            // The window fills the screen, so the root view covers it all and a tap on it closes
            // the dialog (see the root click listener below).
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setDimAmount(0.4f)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        val initName = originName.take(NAME_MAX_LENGTH)
        binding.etName.setText(initName)
        // Puts the cursor after the last character; an empty name has nothing to move past.
        if (initName.isNotEmpty()) binding.etName.setSelection(initName.length)
        binding.tvNameCount.text = context.getString(R.string.str_claw_profile_name_count, initName.length, NAME_MAX_LENGTH)
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val text = editable?.toString().orEmpty()
                // Pasting 70 characters cuts the text back to 64 and moves the cursor to the end.
                // That setText runs this watcher again with 64 characters, and that second pass
                // updates the counter, so this pass returns early.
                if (text.length > NAME_MAX_LENGTH) {
                    binding.etName.setText(text.take(NAME_MAX_LENGTH))
                    binding.etName.setSelection(NAME_MAX_LENGTH)
                    return
                }
                binding.tvNameCount.text = context.getString(R.string.str_claw_profile_name_count, text.length, NAME_MAX_LENGTH)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Only Done submits; returning false for any other action leaves it to the default
        // handling.
        binding.etName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitName()
                true
            } else {
                false
            }
        }
        // Posting delays the focus and keyboard request until the field is attached and can
        // receive input.
        binding.etName.post {
            binding.etName.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(binding.etName, InputMethodManager.SHOW_IMPLICIT)
        }
        binding.flEditNameRoot.setDebouncedClickListener { dismiss() }
        binding.ivEditNameClose.setDebouncedClickListener { dismiss() }
        binding.tvSave.setDebouncedClickListener { submitName() }
    }

    /**
     * 提交姓名编辑结果。
     */
    fun submitName() {
        // Surrounding spaces are removed, so "  Ann  " is saved as "Ann". Input made only of
        // spaces keeps the dialog open and shows the empty-name toast.
        val editedName = binding.etName.text?.toString()?.trim().orEmpty()
        if (editedName.isBlank()) {
            ToastUtils2.showResource(R.string.str_claw_profile_name_empty)
            return
        }
        onConfirm(editedName)
        dismiss()
    }

    /**
     * 关闭弹窗前隐藏输入法。
     */
    override fun dismiss() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The keyboard is hidden with the field's window token before super.dismiss, while that
        // window still exists.
        imm?.hideSoftInputFromWindow(binding.etName.windowToken, 0)
        super.dismiss()
    }

    /**
     * 编辑名称弹窗常量。
     */
    companion object {
        /** 姓名最大可输入字数。 */
        const val NAME_MAX_LENGTH = 64
    }
}
