/*
 * One TextWatcher whose kind picks what happens after each edit. Kind 0 drives a phone input,
 * showing the clear button for non-blank text and enabling the get-phone button only for a number
 * matching the phone pattern. Kind 1, and any other value, writes the text length into a count
 * label using a string resource from a fragment. holder and extra are cast according to kind, so
 * callers must pass the matching binding and fragment, or the cast fails.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.solrodor.kmzs.R
import java.util.regex.Pattern

class TextChangeListener(val kind: Int, val holder: Any, val extra: Any) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                val text: String? = s?.toString()
                // Null and blank text both hide the clear button and disable the get-phone button.
                if (text == null) {
                    val binding = holder as PhoneInputBinding
                    binding.ivClearInput.setVisibility(View.GONE)
                    binding.btnGetPhone.setEnabled(false)
                } else if (text.isBlank()) {
                    val binding = holder as PhoneInputBinding
                    binding.ivClearInput.setVisibility(View.GONE)
                    binding.btnGetPhone.setEnabled(false)
                } else {
                    val binding = holder as PhoneInputBinding
                    binding.ivClearInput.setVisibility(View.VISIBLE)
                    val newPhoneNumber: String = text
                    binding.btnGetPhone.setEnabled(0 < newPhoneNumber.length && Pattern.matches("^((13[0-9])|(14[579])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))\\d{8}\$", newPhoneNumber))
                    // At exactly 11 characters, a number that does not match also shows an error
                    // toast through the login fragment; shorter text gets no toast.
                    if (text.length == 11) {
                        val regex = "^((13[0-9])|(14[579])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))\\d{8}\$"
                        if (!(0 < newPhoneNumber.length && Pattern.matches(regex, newPhoneNumber))) {
                            val fragment: PlPhoneInputFrag = extra as PlPhoneInputFrag
                            Toast.makeText(fragment.requireContext(), com.callaren.phonelogin.R.string.str_pl_phone_err, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            // Kind 1 takes the label from a view holder's binding and other kinds from a
            // requirement item binding; both format the edit-count string with the length, using 0
            // for null text.
            1 -> {
                (holder as TextWatcherViewHolder).binding.tvCount.setText((extra as CarryVideoScriptFragment).hostFragment().getString(R.string.str_carry_edit_count, s?.length ?: 0))
            }
            else -> {
                (holder as RequirementItemBinding).tvCount.setText((extra as CarryVideoScriptFragment).hostFragment().getString(R.string.str_carry_edit_count, s?.length ?: 0))
            }
        }
    }

    /**
     * Only afterTextChanged reacts; this callback and onTextChanged do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
