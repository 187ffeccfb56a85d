package unnamed

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.base.subscribe.dialog.VipBindWarnDialog
import com.base.subscribe.module.notice.MemberNoticeActivity
import com.base.subscribe.module.product.SingleProductFragment

/**
 * One listener serves two targets and kind picks the action. The dialog constructor always sets
 * kind 2, and onClick treats every kind other than 0 and 1 as the dialog.
 */
class SubscribeClickListener : BaseClickListener {
    val kind: Int
    val target: View.OnCreateContextMenuListener

    constructor(dialog: VipBindWarnDialog) {
        target = dialog
        kind = 2
    }

    /**
     * A fragment target must be built with kind 0 or 1, because any other kind is cast to
     * VipBindWarnDialog in onClick.
     */
    constructor(fragment: SingleProductFragment, kind: Int) : super(Color.parseColor("#666666")) {
        this.kind = kind
        target = fragment
    }

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> (this.target as SingleProductFragment).clickRenewProtocol()
            1 -> (this.target as SingleProductFragment).clickServiceProtocol()
            else -> {
                val dialog = this.target as VipBindWarnDialog
                val ctx = dialog.ctx
                ContextCompat.startActivity(ctx, Intent(ctx, MemberNoticeActivity::class.java), null)
            }
        }
    }
}
