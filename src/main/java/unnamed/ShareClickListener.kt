/*
 * Handles a click on one of the channel popup's choices, chosen by kind. Kind 0 always closes the
 * popup and selects "modlib". Kind 1 selects "weixin" only when wechatBound is set, and any other
 * kind selects "feishu" only when feishuBound is set. Without the needed binding, the click does
 * nothing and the popup stays open.
 */
package unnamed

import android.view.View
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ShareClickListener(
    val sheet: ClawChannelPopup,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                invoke(p1 as View)
            }
            1 -> {
                invoke(p1 as android.view.View)
            }
            else -> {
                invoke(p1 as android.view.View)
            }
        }
        return Unit
    }

    fun invoke(view: View) {
        when (kind) {
            0 -> {
                sheet.dismiss()
                sheet.onSelect("modlib")
            }
            1 -> {
                if (sheet.wechatBound) {
                    sheet.dismiss()
                    sheet.onSelect("weixin")
                }
            }
            else -> {
                if (sheet.feishuBound) {
                    sheet.dismiss()
                    sheet.onSelect("feishu")
                }
            }
        }
    }
}
