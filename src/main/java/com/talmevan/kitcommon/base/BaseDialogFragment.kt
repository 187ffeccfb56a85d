/*
 * Provides a base dialog fragment that builds a title-less, full-width dialog with a dimmed
 * background and lets a controller from createController() do the rest. The controller gets the
 * fragment in onCreate and the dialog once its window is configured. It inflates the content and
 * is then called on view creation, view destruction and dismissal. Every lifecycle method shown is
 * final, so subclasses act only through the controller.
 */
package com.talmevan.kitcommon.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.fragment.app.DialogFragment
import com.talmevan.kitcommon.R
import unnamed.DialogFragmentContract
import unnamed.DialogFragmentController

abstract class BaseDialogFragment : DialogFragment(), DialogFragmentContract {

    lateinit var fragmentView: DialogFragmentController


    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentView = createController()
        if (fragmentView == null)
            throw Throwable("Must provide FragmentView instance,please create Object implements FragmentView!")
        fragmentView.setFragment(this)

    }


    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the library's BaseDialogFragment style; the window changes below are skipped if the
        // dialog has no window.
        val dialog = ComponentDialog(requireContext(), R.style.BaseDialogFragment)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window?.apply {
            //设置蒙层透明度
            setDimAmount(0.4f)
            //设置弹窗显示宽高
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Called after the window is set up, so the controller's own window changes take
        // precedence.
        fragmentView.setDialog(this, dialog)
        return dialog
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A null binding from the controller leaves the dialog without a content view.
        val dialogContent = fragmentView.inflateBinding(inflater, container)
        return dialogContent?.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentView.onViewCreated(this)
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        fragmentView.onDestroyView(this)
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        fragmentView.onDismiss(dialog)
    }

}
