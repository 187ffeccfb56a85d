/*
 * Runs a bottom sheet where the user selects reasons or types input and submits them through the
 * hosting SolveDownVoteFragment. The reason list lives in that fragment's voteItems, which is both
 * the adapter's data and where selection state is kept, so getSelectedReasons and
 * clearSelectedReasons walk it directly. initView clears selections, sets up the list once, and
 * fetches items from the API only when voteItems is empty. The submit button's enabled state is
 * recomputed by updateConfirmButton on adapter callbacks and window inset changes.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ChatFeedBack
import com.solrodor.kmzs.business.camera.solve.downvote.SolveDownVoteFragment
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownVoteSheet :
    BottomSheetDialogController(){
    internal var binding:ActivityEditImageBinding? = null;
    /**
     * Kept across initView calls so the list setup runs only once; replaced when items arrive from
     * the API.
     */
    internal var adapter:FeedbackAdapter? = null;
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ActivityEditImageBinding {
        binding = ActivityEditImageBinding.inflate(inflater, container, false)
        return binding!!
    }

    override fun setDialog(
        lifecycleOwner: LifecycleOwner,
        dialog: Dialog,
    ) {
        super.setDialog(lifecycleOwner, dialog)
        // Turns light status bar icons off while the sheet shows; onDismiss turns them back on.
        StatusBarUtils.setLightStatusBars(fragment.requireActivity(),false)
        (dialog as? BottomSheetDialog)?.apply {
            window?.setBackgroundDrawable(ChatUtils.getDrawable2(R.drawable.bg_transparent))
            window?.setDimAmount(0.4f)
            // Makes the window fill the screen with a transparent background and a 0.4 dim behind
            // it.
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        StatusBarUtils.setLightStatusBars(fragment.requireActivity(),true)
    }
    override fun initView(lifecycleOwner: LifecycleOwner) {
        clearSelectedReasons()  // ✅ 每次打开清空选择
        val voteFragment = fragment as? SolveDownVoteFragment
        if (voteFragment != null) {
            if (adapter == null) {
                val list = voteFragment.voteItems
                adapter = FeedbackAdapter(list)
                // The callback only recomputes the submit button's enabled state.
                adapter!!.onSubmit = {
                    updateConfirmButton(this)

                }

                val dividerDecoration = ListDividerDecoration(ThemedDrawableBuilder(voteFragment.requireContext()).apply {
                    shapeType = 1
                    setBackgroundColor(R.color.transparent)
                    cornerRadius = dp(24)
                })
                val layoutManager = LinearLayoutManager(voteFragment.requireContext(), LinearLayoutManager.VERTICAL, false)
                binding?.rvReasons?.addItemDecoration(dividerDecoration)
                binding?.rvReasons?.layoutManager = layoutManager
                binding?.rvReasons?.adapter = adapter
                binding?.rvReasons?.postDelayed({
                    layoutManager.scrollToPosition(0)
                }, 150)

            }

        }

        // Only an empty voteItems triggers the network fetch, so items fetched once are reused on
        // later openings.
        if(voteFragment!= null&& voteFragment.voteItems.isEmpty()){
            lifecycleOwner.lifecycleScope.launch {
                    // A failed request or a non-200 answer gives an empty list.
                    @Suppress("UNCHECKED_CAST")
                    val list = (runCatching { ApiClient.apiService().listChatFeedback() }.getOrNull()
                        ?.takeIf { it.message.code == 200 }?.result?.filterNotNull() ?: emptyList())
                        .let { ArrayList(it) }
                    if(voteFragment != null){
                            voteFragment.voteItems = list
                            // The new adapter is attached only while the fragment still has a
                            // view; the fetched list is stored either way.
                            if(voteFragment.view != null){
                                adapter = FeedbackAdapter(list).also { newAdapter ->
                                    newAdapter.onSubmit = { updateConfirmButton(this@DownVoteSheet) }
                                    binding?.rvReasons?.adapter = newAdapter
                                }
                            }
                    }

            }
        }
        binding?.layoutRoot?.post{
            binding?.layoutRoot?.let {
                // Peek height is 65% of the root's laid-out height, e.g. 1000 px gives 650; post
                // defers this until layout has produced a height.
                BottomSheetBehavior.from(it).peekHeight =(it.height * 0.65).toInt()
            }
        }
        // Every inset change, such as the keyboard appearing, re-evaluates the submit button and
        // passes the insets on unchanged.
        dialog?.window?.let { window ->
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
                updateConfirmButton(this)
                insets
            }
        }

        binding?.ivClose?.setDebouncedClickListener{
            fragment.dismissAllowingStateLoss()

        }
        binding?.tvSubmit?.setDebouncedClickListener {
            val voteFragment = fragment as? SolveDownVoteFragment
            val input = adapter?.input
            val selectedReasons = getSelectedReasons()

            // In the completion callback the selections are cleared, the sheet is dismissed, and
            // the toast is shown 100 ms later on the lifecycle scope.
            voteFragment?.uploadVote(input, selectedReasons) {
                clearSelectedReasons()
                fragment.dismissAllowingStateLoss()
                lifecycleOwner.lifecycleScope.launch {
                    delay(100)
                    voteFragment.activity?.showToast(ChatUtils.getString(R.string.text_submit_success))
                }
            }
        }
    }

    /** Enables the submit button of this sheet (see [updateConfirmButton]). */
    internal fun updateConfirmButton() = updateConfirmButton(this)

    internal fun updateConfirmButton(sheet: DownVoteSheet) {
        val input = adapter?.input
        val selectedReasons = getSelectedReasons()
        // Enabled when there is any typed input or at least one selected reason; e.g. empty input
        // with no selection disables it, one selected reason enables it.
        val enable = !input.isNullOrEmpty() || selectedReasons.isNotEmpty()
        sheet.binding?.tvSubmit?.isEnabled = enable
    }
    /**
     * Collects selected reasons across every vote item in order; returns an empty list when the
     * fragment is not a SolveDownVoteFragment.
     */
    internal fun getSelectedReasons(): ArrayList<ChatFeedBack.Reasons> {
        val fragment = fragment as? SolveDownVoteFragment
        var reasons = ArrayList<ChatFeedBack.Reasons>()
        fragment?.let {
            val voteFragment = it.voteItems
            for (vote in voteFragment) {
                for (reason in vote.reasons) {
                    if (reason.isSelected) {
                        reasons.add(reason)
                    }
                }
            }
        }
        return  reasons

    }

    /**
     * Resets isSelected on every reason in place, so the shared voteItems objects carry no
     * selection into the next opening.
     */
    internal fun clearSelectedReasons() {
        val fragment = fragment as? SolveDownVoteFragment
        fragment?.let { frag ->
            val voteItems = frag.voteItems
            for (vote in voteItems) {
                for (reason in vote.reasons) {
                    reason.isSelected = false
                }
            }
        }
    }
}
