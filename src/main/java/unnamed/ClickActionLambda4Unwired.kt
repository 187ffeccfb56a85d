package unnamed

import android.content.Context
import com.solrodor.kmzs.widget.CommInputView

// Moved out of ClickActionLambda4: the kinds from 14 on (building a HomeFileAdapter for a
// CommInputView), which no file constructs; they need CommInputView.onStartRecord/onUpdateRecord/
// onStopRecord/beforeSubmit/isUseSmallItem, which no file holds. Kept here unchanged, out of the build.
object ClickActionLambda4Unwired {

    fun invoke(kind: Int, host: Any?, payload: Any?): Any? {
        when (kind) {
            else -> return try {
                // Every payload cast happens here or inside the callbacks; an exception while
                // building the adapter returns null instead of propagating.
                HomeFileAdapter(host as Context, null, { v, h -> (payload as CommInputView).onStartRecord(v, h) }, { (payload as CommInputView).onUpdateRecord(it) }, { v, h -> (payload as CommInputView).onStopRecord(v, h) }, { (payload as CommInputView).beforeSubmit() }, true, (payload as CommInputView).isUseSmallItem, true)
            } catch (e: Exception) {
                null
            }
        }
    }
}
