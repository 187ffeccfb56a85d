package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * A dialog that offers a list of options; picking one hands its index to onSelected and closes
 * the dialog (ActionLambda7, caseId 29 and up).
 */
open class OptionPickerDialog(context: Context, themeResId: Int = 0) : AppCompatDialog(context, themeResId) {
    var onSelected: ((Int) -> Unit)? = null
}
