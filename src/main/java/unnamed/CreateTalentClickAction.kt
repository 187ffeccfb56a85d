/*
 * Click handler that starts CarryVideoTalentCreateActivity by handing an explicit intent to the
 * presenter's createTalentLauncher.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.solrodor.kmzs.business.carryvideo.talent.CarryVideoTalentCreateActivity

class CreateTalentClickAction(
    private val owner: CarryVideoProductPresenter
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val createLauncher = owner.createTalentLauncher
        // requireContext throws if the presenter's fragment is not attached when the click
        // arrives.
        val context = owner.getFragment().requireContext()
        createLauncher.launch(Intent(context, CarryVideoTalentCreateActivity::class.java))
    }
}
