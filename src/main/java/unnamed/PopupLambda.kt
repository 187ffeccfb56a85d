/*
 * The id selects the result: 0 builds an AiTalentCreateFragment, 1 builds a
 * RealTalentCreateFragment, and any other id dismisses PermissionRequester's popup window if it
 * exists and returns Unit. The companion object holds one shared instance for each id.
 */
package unnamed

import com.solrodor.kmzs.business.carryvideo.talent.AiTalentCreateFragment
import com.solrodor.kmzs.business.carryvideo.talent.RealTalentCreateFragment

class PopupLambda(private val id: Int) : Function0<Any> {
    override operator fun invoke(): Any {
        return when (this.id) {
            0 -> AiTalentCreateFragment()
            1 -> RealTalentCreateFragment()
            else -> {
                PermissionRequester.popupWindow?.dismiss()
                Unit
            }
        }
    }

    companion object {
        @JvmField
        val newTalentAi: PopupLambda = PopupLambda(0)
        @JvmField
        val newTalentRealName: PopupLambda = PopupLambda(1)
        @JvmField
        val dismissPopup: PopupLambda = PopupLambda(2)
    }
}
