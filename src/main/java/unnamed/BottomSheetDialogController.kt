/*
 * Base class for the controllers a bottom-sheet fragment hands its dialog work to; it observes a
 * lifecycle. Subclasses must supply the view binding and the view setup, while setDialog only
 * records the dialog and the other hooks do nothing unless overridden.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.talmevan.kitcommon.base.BaseBottomSheetFragment

/**
 * BottomSheet Dialog 控制器
 */
abstract class BottomSheetDialogController: DefaultLifecycleObserver {
    
    /**
     * Both fields are lateinit, so reading either one before it is assigned throws
     * UninitializedPropertyAccessException; dialog is set through setDialog.
     */
    lateinit var fragment: BaseBottomSheetFragment
    lateinit var dialog: Dialog
    
    // 可选的 ViewModel: the sheet sets it after binding; null when none is used.
    var viewModel: ViewModel? = null
    
    /**
     * 设置 Dialog
     */
    open fun setDialog(owner: LifecycleOwner, dialog: Dialog) {
        // An override that skips super leaves dialog unassigned.
        this.dialog = dialog
    }
    
    /**
     * 初始化 Binding
     */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding
    

    open fun onBind(owner: LifecycleOwner) {
    }
    
    open fun onDismiss(dialog: DialogInterface) {

    }

    open fun onHiddenChanged(owner: LifecycleOwner) {
    }

    abstract fun initView(owner: LifecycleOwner)
}
