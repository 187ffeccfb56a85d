/*
 * Shows a full-screen message dialog with a title, a message and one acknowledge button. Callers
 * set title, message and buttonText before it shows. onStart copies each non-blank value into the
 * layout, so a blank one leaves the layout's own text in place. The button only closes the dialog.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.solrodor.kmzs.R

class MessageDialog @JvmOverloads constructor(
    context: Context,
) : BaseDialog2(context, R.style.AppDialog) {

    /**
     * 消息标题
     */
    var title = ""

    val onDismiss: ((Any?) -> Unit)? = null

    /**
     * 消息内容
     */
    var message = ""

    /**
     * 按钮文案
     */
    var buttonText = ""

    private val binding by bind<KnownBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touches outside the content do not close the dialog.
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.tvKnown.setDebouncedClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        if (title.isNotBlank()) {
            binding.tvTitle.text = title
        }
        if (message.isNotBlank()) {
            binding.tvMessage.text = message
        }
        if (buttonText.isNotBlank()) {
            binding.tvKnown.text = buttonText
        }
        // The button colour is set from the theme colour on every start, whatever text it ends up
        // with.
        binding.tvKnown.setTextColor(ContextCompat.getColor(context, R.color.theme))
    }

}
