/*
 * Packs several one-argument callbacks into one class: kind decides how the argument and target
 * are cast and which action runs, and every branch returns Unit.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.widget.SpanTvView
import kotlin.coroutines.Continuation

class DispatchLambda2(private val kind: Int, private val target: Any?) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> { var p = p1 as HomeFileBean; (target as WordGenPicPresenter).view.onFileClicked(p); return Unit }
            // Kinds 1, 2 and 4 go to the View overload, where any kind other than 1 or 2 treats
            // the target as a SpanTvView.
            1 -> return invoke(p1 as View)
            2 -> return invoke(p1 as View)
            3 -> {
                val textView = p1 as AppCompatTextView
                (target as ReplyTextBinder).applyStyle(textView)
                textView.setTextColor(ResourceHelper.getColor(R.color.color_reply_content))
                return Unit
            }
            4 -> return invoke(p1 as View)
            // Kind 5 resumes the continuation with success, and any kind not matched above closes
            // the StreamBuffer target; both need a Throwable argument or the cast fails.
            5 -> { val e = p1 as Throwable; (target as Continuation<Unit>).resumeWith(Result.success(Unit)); return Unit }
            else -> { val e = p1 as Throwable; (target as StreamBuffer).close(); return Unit }
        }
    }
    fun invoke(view: View) {
        // A null infoClickListener makes this branch do nothing.
        if (kind == 1) { (target as FileListAdapter).onRetryLoad.invoke() } else if (kind == 2) { (target as AskFileAdapter4).onRetryLoad.invoke() } else { (target as SpanTvView).infoClickListener?.let { it.invoke() } }
    }
}
