package unnamed

import android.content.Context
import com.solrodor.kmzs.R

/**
 * Explains why some models of an image generation failed: the explanation, then one numbered line
 * per failure ("1. <b>provider</b> : message"), with a help button that opens the feedback page.
 */
fun Context.showGenPicErrorDialog(items: List<ErrorMsgItem>) {
    val hintDialog = HintDialog(this)
    hintDialog.bindContent(
        R.string.cannot_generate_text.getString3(),
        android.text.Html.fromHtml(
            R.string.str_gen_pic_error_msg_explain2.getString3() + "<br />" +
                    "<br />" + "<br />" + items.mapIndexed { index, item ->
                "${index + 1}. <b>${item.provider}</b> : ${item.message}"
            }.joinToString("<br />"), android.text.Html.FROM_HTML_MODE_LEGACY
        )
    )
    hintDialog.setConfirmButton(R.string.i_have_known.getString3(), null)
    hintDialog.setHelpButton(R.string.common_help.getString3()) {
        MainActivity2.requestHandler?.sendEmptyMessage(R.id.action_feedback_hint)
    }
    hintDialog.show()
}
