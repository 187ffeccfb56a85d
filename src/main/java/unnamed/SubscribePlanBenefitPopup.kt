/*
 * Creates a popup window showing the subscription plan benefit text, inflated from its layout when
 * the popup is constructed. Construction throws if tvBenefitInfo is absent; otherwise the layout
 * root becomes the content, sized to wrap its content.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

class SubscribePlanBenefitPopup(context: Context) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_subscribe_plan_benefit_info, null, false)
        val tvBenefitInfo = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvBenefitInfo)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvBenefitInfo)
            )
        val root = view as FrameLayout
        PopupSubscribePlanBenefitInfoBinding(root, tvBenefitInfo, 3)
        contentView = root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, together with the transparent background set below, let
        // a tap outside the window dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        elevation = 0f
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
