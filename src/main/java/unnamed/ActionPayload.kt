package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of dialog_renewal_protocol_new (RenewalProtocolNewDialog): the description, the
 * pay channel, the confirm button and the renewal timeline (row one today with the first price,
 * row three the last day with the auto-renewal, row four the renewal date with its price).
 */
class ActionPayload(
    private val rootView: ConstraintLayout,
    val contentRoot: ConstraintLayout,
    val desc: AppCompatTextView,
    val payChannel: AppCompatTextView,
    val payChannelIcon: AppCompatImageView,
    val subCancel: AppCompatImageView,
    val subConfirm: AppCompatTextView,
    val dateEnd: AppCompatTextView,
    val dateStart: AppCompatTextView,
    val dateEve: AppCompatTextView,
    val dotThree: View,
    val dotTwo: View,
    val priceLabel: AppCompatTextView,
    val startLabel: AppCompatTextView,
    val renewLabel: AppCompatTextView,
    val textTwo: AppCompatTextView,
    val title: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
