/*
 * Function object that writes countdown text into a text view for a verification fragment. Mode 0
 * disables the view and shows the fragment's countdownTime, while any other mode shows the value
 * it is given. Both use the fragment's retryTextRes, or the default reset string when that is
 * null.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.fragment.PlVerifyInputFrag

class CountdownTextUpdater(
	private val textView: AppCompatTextView,
	private val fragment: PlVerifyInputFrag,
	private val mode: Int
) : (Any) -> Unit {
	override fun invoke(value: Any) {
		when (mode) {
			0 -> {
				this.textView.isEnabled = false
				val retryTextRes = this.fragment.retryTextRes
				textView.text = this.fragment.getString(
					retryTextRes ?: R.string.str_pl_count_time_reset,
					this.fragment.countdownTime.toString()
				)
			}

			else -> {
				// The value must be a Number here, otherwise the cast throws ClassCastException; a
				// value such as 12.7 is truncated to 12.
				val n = (value as Number).toInt()
				val retryTextRes1 = this.fragment.retryTextRes
				val view = this.textView
				val getString = this.fragment.getString(retryTextRes1 ?: R.string.str_pl_count_time_reset, n.toString())
				val text = getString
				view.text = text
			}
		}
	}
}
