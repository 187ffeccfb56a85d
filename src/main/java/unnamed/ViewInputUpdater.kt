/*
 * Runs as a lambda that hands the text and file list to finishSubmit; the BooleanRef is state
 * shared with other holders and is set before the call.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.widget.CommInputView
import kotlin.jvm.internal.Ref

class ViewInputUpdater(private val submitted: Ref.BooleanRef,private val inputView: CommInputView,
    private val mValue: String,private val listNew: ArrayList<HomeFileBean>?) : ()  ->Unit {
    override fun invoke() {
        // 只提交一次
        if (!submitted.element) {
            submitted.element = true
            inputView.finishSubmit(mValue, listNew)
        }
    }

}
