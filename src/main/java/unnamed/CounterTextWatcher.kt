/*
 * Updates a character counter label after each text edit. Mode 0 writes the length over 100 into
 * the detail count label. Any other mode writes it over 12 into the name count label and then
 * calls updateGenerateButton.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class CounterTextWatcher(
    private val viewModel: TalentAiFragment,
    private val mode: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            // A null Editable counts as length 0.
            0 -> (viewModel.binding.deleteButton as TextView).text = "${s?.length ?: 0}/100"
            else -> {
                (viewModel.binding.tvPrompt as TextView).text = "${s?.length ?: 0}/12"
                viewModel.updateGenerateButton()
            }
        }
    }
}

/** The talent page's detail and name count labels, under the names the counter writes. */
private val GenImageChatBinding.deleteButton: TextView get() = tvDetailCount
private val GenImageChatBinding.tvPrompt: TextView get() = tvNameCount
