package unnamed

import com.talmevan.kitcommon.log.LogHelper

/**
 * Result of a media permission request on the debug page (MenuItemClickHandler): codes 0 and 3 are
 * the image and video grants, 2 and 5 the image and video denials. The page only reports the result.
 */
class SwitchLambda(val presenter: ClawAskPresenter, val code: Int) : () -> Unit {
    override fun invoke() {
        val media = if (code < 3) "image" else "video"
        val result = if (code == 0 || code == 3) "granted" else "denied"
        LogHelper.e("DebugPermission", "$media permission $result")
        ToastUtils2.showToast("$media permission $result")
    }
}
