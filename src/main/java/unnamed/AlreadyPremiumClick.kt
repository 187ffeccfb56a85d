/*
 * Shared click callback that only shows the already-premium toast string, reused through one
 * companion instance.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R

class AlreadyPremiumClick : Function1<View, Unit> {
    override fun invoke(view: View) {
        ToastUtils2.showResource(R.string.str_already_premium)
    }

    companion object {
        @JvmField
        val instance: AlreadyPremiumClick = AlreadyPremiumClick()
    }
}
