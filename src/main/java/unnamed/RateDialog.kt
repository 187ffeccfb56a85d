/*
 * A full-screen rating dialog that touches outside cannot dismiss; the complain, praise and close
 * buttons get debounced RateDialogClickListener instances told apart by 0, 1 and 2, and cancelling
 * goes to a RateDialogCancelListener.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R

class RateDialog(activity: FragmentActivity) : BaseDialog2(activity, R.style.AppDialog) {

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    val activity: Activity = activity

    /**
     * Inflated on first access, which happens in onCreate when setContentView reads binding.root.
     */
    private val binding by lazy { GoodReviewBinding.inflate(layoutInflater) }

    var praiseCallback: (() -> Unit)? = null
    var complainCallback: (() -> Unit)? = null

    private var rateShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        binding.tvComplain.setDebouncedClickListener(RateDialogClickListener(this, 0))
        binding.tvPraise.setDebouncedClickListener(RateDialogClickListener(this, 1))
        binding.ivClose.setDebouncedClickListener(RateDialogClickListener(this, 2))
        setOnCancelListener(RateDialogCancelListener())
    }

    override fun onStart() {
        super.onStart()
        // rateShown lets the "rate_show" event fire only on the first start of this instance, even
        // if the dialog is started again.
        if (!rateShown) {
            rateShown = true
            Analytics.trackEventWithDefaults("rate_show")
        }
    }
}
