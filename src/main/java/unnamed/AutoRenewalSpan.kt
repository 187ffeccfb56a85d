package unnamed

import android.text.style.ClickableSpan
import android.view.View
import com.base.subscribe.module.product.MultProductFragment

/**
 * @Description 点击自动续费协议-触发
 */
class AutoRenewalSpan(val mFragment: MultProductFragment) : ClickableSpan() {

    /**
     * Tapping the linked text opens the auto-renewal notice dialog.
     */
    override fun onClick(widget: View) {
        mFragment.showAutoRenewalNoticeDialog()
    }
}
