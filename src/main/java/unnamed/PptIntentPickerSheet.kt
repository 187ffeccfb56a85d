/*
 * Controls a bottom sheet dialog that shows a list and reports how it was closed to the host
 * fragment. inflateBinding inflates the layout, checks all nine required children and wraps them
 * in a VariantViewBinding kept in binding. setDialog then styles the window and sizes the sheet to
 * 90% of the screen height. Each onResume fits the root to that height, wires the debounced click
 * handlers, refreshes the title and launches ChatListSetupCoroutine to fill the list. Any closing
 * path goes through notifyResult, which forwards a PickResult at most once to the host's
 * onDismissListener.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.pptintent.PptIntentPickerFragment

class PptIntentPickerSheet : BottomSheetDialogController() {

    /**
     * Assigned only inside inflateBinding, so it stays null until the view is inflated and every
     * use goes through a null-checked call.
     */
    var binding: VariantViewBinding? = null

    var adapter: MixedItemAdapter? = null

    val items = ArrayList<PptDraftState>()
    /**
     * One-shot guard for notifyResult; once true, later results are dropped.
     */
    var dismissed = false

    /** The host fragment's view model (PptIntentPickerFragment.createViewModel). */
    val homeViewModel: ChatHomeViewModel?
        get() = viewModel as? ChatHomeViewModel

    // The list is filled on resume (ChatListSetupCoroutine); the title shows the empty count until then.
    override fun initView(owner: LifecycleOwner) {
        refreshTitle()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_dialog_ppt_intent_picker, container, false)
        // 逐个查找必需的子 View，缺失时抛出带资源名的异常
        var id = R.id.bottomArea
        val bottomArea: LinearLayoutCompat? = ViewBindings.findChildViewById(view, id)
        if (bottomArea != null) {
            id = R.id.bottomLine
            val bottomLine: Guideline? = ViewBindings.findChildViewById(view, id)
            if (bottomLine != null) {
                id = R.id.btnClearSelect
                val btnClearSelect: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                if (btnClearSelect != null) {
                    id = R.id.btnGenerate
                    val btnGenerate: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                    if (btnGenerate != null) {
                        id = R.id.container
                        val containerLayout: ConstraintLayout? = ViewBindings.findChildViewById(view, id)
                        if (containerLayout != null) {
                            id = R.id.ivClose
                            val ivClose: AppCompatImageView? = ViewBindings.findChildViewById(view, id)
                            if (ivClose != null) {
                                id = R.id.recyclerView
                                val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, id)
                                if (recyclerView != null) {
                                    id = R.id.tvSelectAll
                                    val tvSelectAll: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                                    if (tvSelectAll != null) {
                                        id = R.id.tvTitle
                                        val tvTitle: AppCompatTextView? = ViewBindings.findChildViewById(view, id)
                                        if (tvTitle != null) {
                                            // The root is cast to FrameLayout, and the new binding
                                            // is stored in the binding field before being
                                            // returned.
                                            return VariantViewBinding(
                                                view as FrameLayout,
                                                bottomArea,
                                                bottomLine,
                                                btnClearSelect,
                                                btnGenerate,
                                                containerLayout,
                                                ivClose,
                                                recyclerView,
                                                tvSelectAll,
                                                tvTitle
                                            ).apply { binding = this }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setDialog(fragment: LifecycleOwner, dialog: Dialog) {
        super.setDialog(fragment, dialog)

        // Turns light status bar icons off on the host activity while the sheet is attached.
        StatusBarUtils.setLightStatusBars(this.fragment.requireActivity(), false)

        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.let {
            it.window?.setBackgroundDrawable(ChatUtils.getDrawable2(R.drawable.bg_transparent))
            it.window?.setDimAmount(0.4f)
            it.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 高度为屏幕高度的 90%
            val height = (Resources.getSystem().displayMetrics.heightPixels * 0.90).toInt()
            // Equal peek and max heights with STATE_EXPANDED make the sheet open at that one fixed
            // height.
            it.behavior.peekHeight = height
            it.behavior.maxHeight = height
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every dismissal goes through notifyResult, so a result already sent another way is not
        // reported again.
        notifyResult(DismissReason.a)
    }

    /**
     * Runs on every resume, so listeners are reattached and a new list-setup coroutine is launched
     * each time.
     */
    override fun onResume(fragment: LifecycleOwner) {
        super.onResume(fragment)
        val d = dialog as? BottomSheetDialog
        if (d != null) {
            // The root layout is given the sheet's peek height so the content fills the 90% sheet
            // set up in setDialog.
            val peek = d.behavior.peekHeight
            val container = binding?.rootView as ConstraintLayout?
            if (container != null) {
                val lp = container.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = peek
                container.layoutParams = lp
            }
        }
        // 关闭按钮
        (binding?.iconView as AppCompatImageView?)?.let {
            ViewClickUtils.setDebouncedClickListener(it, ActionSheetClickHandler(this, 0))
        }
        (binding?.extraView as AppCompatTextView?)?.let {
            // The integer passed to ActionSheetClickHandler tells the four handlers apart, and
            // each view gets a debounced listener rather than a plain one.
            ViewClickUtils.setDebouncedClickListener(it, ActionSheetClickHandler(this, 1))
        }
        (binding?.metaView as AppCompatTextView?)?.let {
            ViewClickUtils.setDebouncedClickListener(it, ActionSheetClickHandler(this, 2))
        }
        (binding?.nameView as AppCompatTextView?)?.let {
            ViewClickUtils.setDebouncedClickListener(it, ActionSheetClickHandler(this, 3))
        }
        refreshTitle()
        // Launched in the host fragment's lifecycleScope, so the setup is cancelled when that
        // lifecycle is destroyed.
        CoroutineLauncher.launch(this.fragment.lifecycleScope, null, null, { ChatListSetupCoroutine(this@PptIntentPickerSheet).invoke() }, 3)
    }

    fun refreshTitle() {
        // Only finished items count; with five items of which two are finished, the title is
        // formatted with 2.
        val cnt = items.count { it.finished }
        (binding?.footerView as AppCompatTextView?)?.text =
            fragment.getString(R.string.ppt_intent_picker_title, cnt)
    }

    fun notifyResult(result: PickResult) {
        if (dismissed) {
            return
        }
        dismissed = true
        // The listener is only reached when the host is a PptIntentPickerFragment; otherwise the
        // flag is still set and nothing is reported.
        val fragment = fragment as? PptIntentPickerFragment
        fragment?.onDismissListener?.invoke(result)
    }
}
