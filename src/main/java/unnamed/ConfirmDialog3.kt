package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.solrodor.kmzs.bean.WordGenPicModel

/**
 * The details of one picture-generation model from the model sheet: its name as the title and its
 * description as the message, closed with the confirm button.
 */
class ConfirmDialog3(context: Context, model: WordGenPicModel) : AlertDialog(context) {
    init {
        setTitle(model.name)
        setMessage(model.desc)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
