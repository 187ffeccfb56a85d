/*
 * Bottom-sheet controller that lists down-vote reasons from its host DownVoteFragment, lets the
 * user select them and submits the selected codes. inflateBinding stores the binding that initView
 * and the click handlers use later. setDialog makes the sheet window fill the screen with a
 * transparent background and a 0.4 dim, and turns light status-bar mode off; onDismiss turns it
 * back on. initView clears selections on every display but builds the list only once.
 * getSelectedCodes gathers the chosen codes, and startReasonLoad launches submitDownVote.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.downvote.DownVoteFragment

open class DownVoteReasonsSheet : BottomSheetDialogController() {

    /**
     * Set by inflateBinding and null before inflation, so every later access goes through a safe
     * call.
     */
    @JvmField
    var binding: ActivityEditImageBinding? = null

    /**
     * Created on the first initView and kept afterwards, which marks the list as already set up
     * for later displays.
     */
    @JvmField
    var reasonAdapter: FeedbackAdapter? = null

    final override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return ActivityEditImageBinding.inflate(inflater, parent, false).also {
            this@DownVoteReasonsSheet.binding = it
        }
    }

    final override fun setDialog(owner: LifecycleOwner, dialog: Dialog) {
        super.setDialog(owner, dialog)
        StatusBarUtils.setLightStatusBars(fragment.requireActivity(), false)

        (dialog as? BottomSheetDialog)?.let { sheetDialog ->
            sheetDialog.window?.setBackgroundDrawable(
                ChatUtils.getDrawable2(R.drawable.bg_transparent)
            )
            sheetDialog.window?.setDimAmount(0.4f)
            sheetDialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The activity may already be detached when the sheet closes, and requireActivity would
        // throw then, so restoring the status bar is skipped.
        if (fragment.activity != null) {
            StatusBarUtils.setLightStatusBars(fragment.requireActivity(), true)
        }
    }

    final override fun initView(owner: LifecycleOwner) {

        // Clear any selection left over from a previous display
        (fragment as? DownVoteFragment)?.options?.let { groups ->
            for (group in groups) {
                for (reason in group.reasons) {
                    reason.isSelected = false
                }
            }
        }

        (fragment as? DownVoteFragment)?.let {
            // This null check keeps a repeated initView from adding a second divider decoration
            // and replacing the adapter, while the reset above still runs on every call.
            if (this.reasonAdapter == null) {
                val adapter = FeedbackAdapter(it.options).apply {
                    // The submit callback receives the adapter, the host fragment and this sheet.
                    onSubmit = DownVoteEnableLambda(this, it, this@DownVoteReasonsSheet)
                }
                this@DownVoteReasonsSheet.reasonAdapter = adapter

                // The divider drawable uses a transparent color and a corner radius converted from
                // 24 dp to pixels.
                val dividerDrawable = ThemedDrawableBuilder(it.requireContext()).apply {
                    shapeType = 1
                    setBackgroundColor(R.color.transparent)
                    cornerRadius = CoroutineLauncher.dpToPx(24)
                }
                val divider = ListDividerDecoration(dividerDrawable)
                binding?.recyclerView?.addItemDecoration(divider)

                val layoutManager = LinearLayoutManager(
                    it.requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
                binding?.recyclerView?.layoutManager = layoutManager
                binding?.recyclerView?.adapter = reasonAdapter

                // The runnable gets the same layout manager and is posted 150 ms later, so it runs
                // after the adapter has been attached.
                binding?.recyclerView?.postDelayed(
                    ScrollToTopRunnable2(layoutManager, 1),
                    150L
                )
            }
        }

        // Posted so it runs on a later turn of the message loop, after the current view work.
        binding?.layoutRoot?.post(SheetLayoutRunnable(this, 0))

        // Close and submit share one click class, told apart by 0 and 1, and both go through the
        // debounced listener.
        binding?.ivClose?.let { ReportUtils.setDebouncedClickListener(it, DownVoteSheetClick(this, 0)) }
        binding?.tvSubmit?.let { ReportUtils.setDebouncedClickListener(it, DownVoteSheetClick(this, 1)) }
    }

    /**
     * Walks groups and reasons in order and keeps that order, duplicates included. The list is
     * empty when the fragment is not a DownVoteFragment or has no options.
     */
    fun getSelectedCodes(): ArrayList<String> {
        val selectedCodes = ArrayList<String>()
        val fragment = fragment as? DownVoteFragment

        fragment?.options?.let { groups ->
            for (group in groups) {
                for (reason in group.reasons) {
                    if (reason.isSelected) {
                        selectedCodes.add(reason.code)
                    }
                }
            }
        }
        return selectedCodes
    }

    /**
     * Runs submitDownVote for this sheet in the given lifecycle scope; the other arguments pass
     * through to CoroutineLauncher.launch unchanged.
     */
    open fun startReasonLoad(lifecycleScope: LifecycleCoroutineScope) {
        CoroutineLauncher.launch(
            lifecycleScope,
            null,
            null,
            { submitDownVote(this@DownVoteReasonsSheet, this) },
            3
        )
    }

    final override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The insets listener goes on the window's decor view and is installed again on each
        // start, once the dialog window exists.
        dialog.window?.let { window ->
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView, CallbackAdapter(2, this@DownVoteReasonsSheet))
        }
    }
}
