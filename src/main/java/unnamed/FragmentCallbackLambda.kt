/*
 * Type 0 takes a user id string and launches CheckAndNotifyLambda in the fragment's lifecycle
 * scope. Other types take a PopupWindow, dismiss it and show a CommonDialog whose callback is a
 * type-0 instance, so the value that dialog passes back is used as the user id. An argument of the
 * wrong type throws ClassCastException.
 */
package unnamed

import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope

class FragmentCallbackLambda(val fragment: HomePreFragment, val viewModel: HistoryUiSession, val actionType: Int) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?): Unit {
        when (actionType) {
            0 -> {
                val userId = arg as String
                CoroutineLauncher.launch(fragment.getFragment().lifecycleScope, null, null, CheckAndNotifyLambda(viewModel, userId, fragment, null), 3)
            }
            else -> {
                val popupWindow = arg as PopupWindow
                popupWindow.dismiss()
                val context = fragment.getFragment().requireContext()
                val callback = FragmentCallbackLambda(fragment, viewModel, 0)
                val commonDialog = CommonDialog(context, callback)
                commonDialog.show()
            }
        }
    }
}
