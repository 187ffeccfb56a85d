package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper

/**
 * Toolbar and row clicks of the about page and of the account page; the constructor used picks
 * the page, [action] the view.
 */
class ToolbarClickListener2 private constructor(
    private val owner: Any,
    private val action: Int
) : View.OnClickListener, (View) -> Unit {

    constructor(owner: AboutFragment, action: Int) : this(owner as Any, action)

    constructor(owner: ObsGlideDebugFragment, action: Int) : this(owner as Any, action)

    override fun invoke(view: View) = onClick(view)

    override fun onClick(view: View) {
        when (owner) {
            is ObsGlideDebugFragment -> onAccountClick(owner, view)
            else -> onAboutClick(owner as AboutFragment)
        }
    }

    private fun onAboutClick(owner: AboutFragment) {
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

    /**
     * Account page: 0 is the back button; 1 and 2 (level label and arrow) are shown to a premium
     * member, who is told so; any other value is the standard member's upgrade entry, which opens
     * the premium plan sheet.
     */
    private fun onAccountClick(owner: ObsGlideDebugFragment, view: View) {
        when (action) {
            0 -> owner.getHostActivity().finish()
            1, 2 -> AlreadyPremiumClick.instance(view)
            else -> PointAmountFormatter.showSubscribeDialog(owner.getHostActivity().supportFragmentManager, "account")
        }
    }
}
