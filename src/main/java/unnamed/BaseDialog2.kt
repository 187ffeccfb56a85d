package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * Base of the app's plain dialogs; [themeResId] 0 takes the context's dialog theme.
 */
open class BaseDialog2 @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    AppCompatDialog(context, themeResId)

/** The same base under the name the subscription and other dialogs use. */
typealias BaseDialog = BaseDialog2
