package unnamed

import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.business.product.SubRenewalManagerActivity

/**
 * Kind 0 shows page 1 of the pager; any other kind opens the subscription renewal manager.
 */
class TabSwitchLambda(
    private val owner: MainActivity2,
    private val pageIndex: Int,
) : () -> Unit {
    override fun invoke() {
        // Any non-zero pageIndex, not only 1, opens the renewal manager; false switches pages
        // without smooth scrolling.
        if (pageIndex == 0) {
            owner.viewBinding.viewPager.setCurrentItem(1, false)
        } else {
            SubRenewalManagerActivity.launchConfig.launch(owner.activity)
        }
    }
}
