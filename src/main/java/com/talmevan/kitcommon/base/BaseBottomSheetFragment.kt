/*
 * Provides a base bottom-sheet dialog fragment that passes its work to a controller returned by
 * createController(). In onCreate the controller is given the fragment and added as an observer of
 * its lifecycle. It then receives the dialog as it is created, inflates the binding, and gets the
 * view model. Later it is told when the view is created, when the fragment is hidden or shown,
 * when the view is destroyed (as onStop) and when the dialog is dismissed. Most callbacks are
 * final, so subclasses change behaviour through the contract and the controller.
 */
package com.talmevan.kitcommon.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.BottomSheetContract
import unnamed.BottomSheetDialogController

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment(), BottomSheetContract {

    lateinit var fragmentView: BottomSheetDialogController

    var binding: ViewBinding? = null

    var viewModel: ViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentView = createController()
        if (fragmentView == null)
            throw Throwable("Must provide FragmentView instance,please create Object implements FragmentView!")
        // The fragment reference is set before the controller observes the lifecycle, so its
        // lifecycle callbacks can already use it.
        fragmentView.fragment = this
        fragmentView.fragment.childFragmentManager

        lifecycle.addObserver(fragmentView)
    }


    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The controller gets the dialog before it is shown, so it can set up the sheet and its
        // behaviour.
        fragmentView.setDialog(this, dialog)
        return dialog
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Binding comes first, then the view model, which is handed to the controller before
        // onViewCreated; a null binding gives the fragment no view.
        binding = fragmentView.inflateBinding(inflater, container)
        viewModel = createViewModel()
        fragmentView.viewModel = viewModel


        return binding?.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller sets up its views once the view exists; its onResume comes from the
        // fragment's lifecycle, which it observes, and its onStop also from onDestroyView.
        fragmentView.initView(this)
    }


    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        fragmentView.onHiddenChanged(this)
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        fragmentView.onStop(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the dialog has been dismissed, so the controller sees the final state.
        fragmentView.onDismiss(dialog)
    }


}
