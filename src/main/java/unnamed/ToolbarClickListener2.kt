package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper

class ToolbarClickListener2(
    private val owner: AboutFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // action picks the behaviour: 0 closes the activity, 1 only logs, and any other value
        // copies the user id label.
        when (action) {
            0 -> {
                owner.activity.finish()
            }

            1 -> {
                LogHelper.d(owner.className, "clickTitleCount:0")
            }

            else -> {
                ClipboardHelper.copyText(owner.activity, AboutFragment.getUserIdLabel())
                ToastUtils2.showResource(R.string.string_copy_suc)
            }
        }
    }
}
