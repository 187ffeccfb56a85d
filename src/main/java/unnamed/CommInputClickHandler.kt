/*
 * Routes a single nullable callback argument to a different CommInputView action, chosen by kind,
 * so one class can serve as several listeners. The argument's type depends on kind: a View for 0
 * to 3, a HomeFileBean for 4, and a Number for any other kind. An argument of the wrong type
 * throws ClassCastException.
 */
package unnamed

import android.net.Uri
import android.view.View
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.CommInputView

class CommInputClickHandler(
    val inputView: CommInputView,
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0, 1, 2, 3 -> {
            invoke(p1 as View)
        }

        4 -> {
            val fileBean = p1 as HomeFileBean
            inputView.refreshFileItem(fileBean)
        }

        else -> {
            val requestCode = (p1 as Number).toInt()
            when (kind) {
                5 -> {
                    inputView.updateSubmitIcon()
                    inputView.updateAddFileIcon()
                }

                else -> {
                    inputView.replaceImage
                    CommInputView.handleChoiceFile(inputView, requestCode)
                }
            }
        }
    }

    /**
     * Only kinds 2 and 3 do anything here; kinds 0 and 1 pass through untouched.
     */
    fun invoke(view: View) {
        when (kind) {
            2 -> {
                inputView.viewBinding.edInput.setText("")
            }

            3 -> {
                inputView.onChoiceFileClick?.invoke()
                // The type is 2 when file choice is disabled and 1 otherwise. It is set before
                // showFilePopup so the popup reads the new value.
                inputView.mShowFilePopupType =
                    if (!inputView.mChoiceFileEnable) {
                        2
                    } else 1

                inputView.showFilePopup(view, null)
            }
        }
    }
}
