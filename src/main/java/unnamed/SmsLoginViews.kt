package unnamed

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.callaren.phonelogin.widget.PlHideBordView

/** View binding of the no-SMS login page (bound by PlNoSmsFrag itself). */
class SmsLoginViews(
    val rlRootView: PlHideBordView,
    val agreeInfo: AppCompatTextView,
    val close: AppCompatImageView,
    val llGoAliLogin: LinearLayout,
    val llGoHonorLogin: LinearLayout,
    val llGoHwLogin: LinearLayout,
    val llGoWxLogin: LinearLayout,
    val multipleIvAgree: AppCompatImageView,
    val tvTitle: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): PlHideBordView = rlRootView
}
