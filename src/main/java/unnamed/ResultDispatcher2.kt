package unnamed

import com.solrodor.kmzs.business.product.point.PaySuccessDialog
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog

class ResultDispatcher2(private val kind: Int, private val target: Any) : ResultCallback {

    override fun onResult(value: Any?) {
        // kind fixes the target type: 0 needs ClawAskPresenter, 1 PaySuccessDialog, any other
        // SubSuccessDialog; a mismatch throws ClassCastException.
        when (kind) {
            0 -> {
                target as ClawAskPresenter
                val composition = value as Ca0
                PointsGrantDialog(target.activity, composition).show()
            }
            1 -> {
                target as PaySuccessDialog
                target.chargeHelper = value as Ca0?
            }
            else -> {
                target as SubSuccessDialog
                target.payCallback = value as Ca0?
            }
        }
    }
}
