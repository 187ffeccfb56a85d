/*
 * Handles two clicks from a premium dialog fragment, chosen by which constructor built it. The
 * (dialog, interval) constructor sets kind 0, which opens the VIP agreement URL through
 * WebNavigator together with the VIP service protocol string. The (interval, dialog) constructor
 * sets kind 1, which opens subscription renewal management.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.SubRenewalManagerActivity
import androidx.fragment.app.Fragment

class PremiumDialogClickListener2 : DebouncedClickListener {
    val classId: Int
    val dialog: Fragment

    constructor(interval: Int, dialog: Fragment) : super(interval, false) {
        classId = 1
        this.dialog = dialog
    }

    constructor(dialog: Fragment, interval: Int) : super(interval, false) {
        classId = 0
        this.dialog = dialog
    }

    override fun onClick(view: View) {
        when (this.classId) {
            0 -> {
                // requireContext throws if the fragment is no longer attached when the click
                // arrives.
                val context = this.dialog.requireContext()
                val string = this.dialog.getString(R.string.vip_agreement_url)
                val string2 = this.dialog.getString(R.string.str_protocol_vip_service)
                WebNavigator.open(context, string, string2)
            }

            else -> SubRenewalManagerActivity.open(this.dialog.requireContext())
        }
    }
}
