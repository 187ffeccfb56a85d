/*
 * Presents chat history in a bottom sheet three quarters of the screen tall, with a search box, a
 * close button and a batch delete toggle. The list itself is a RecentConversationFrag placed in
 * historyContainer; the sheet talks to it through the activity's ModeViewModel (loading, mode,
 * busy, refresh) and its own HistorySharedViewModel, which holds the keyword. Typing or the editor
 * action sets the keyword, which is copied to the HomeChatActivity keyword and posted as a refresh
 * event. A true loading value retitles and closes the sheet, while the busy value swaps the delete
 * button text and the close icon. Dismissal resets the mode, the busy flag and the activity
 * keyword, so the next sheet starts in normal mode with no search.
 */
package com.solrodor.kmzs.business.home.history

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.main.histroy.RecentConversationFrag

import unnamed.EditModel
import unnamed.HistorySharedViewModel
import unnamed.DialogChatHistoryBinding
import unnamed.ModeViewModel
import unnamed.Analytics
import unnamed.onClick

class ChatHistoryBottomSheet : BottomSheetDialogFragment()  {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null check.
     */
    var binding: DialogChatHistoryBinding? = null

    /**
     * The mode view model is the activity's, shared with the history list and the chat page it
     * opens a session in; the search state lives only as long as the sheet.
     */
    val historyViewModel: ModeViewModel by lazy { ViewModelProvider(requireActivity()).get(ModeViewModel::class.java) }
    val sharedViewModel: HistorySharedViewModel by lazy { ViewModelProvider(this).get(HistorySharedViewModel::class.java) }

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the dialog places the returned view.
        val view = inflater.inflate(R.layout.dialog_chat_history, container, false)
        // id of the view currently looked up, reported if it is missing
        var id = R.id.etSearch
        val etSearch = ViewBindings.findChildViewById<EditText>(view, id)
        if (etSearch != null) {
            id = R.id.historyContainer
            val historyContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
            if (historyContainer != null) {
                id = R.id.ivClose
                val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivClose != null) {
                    id = R.id.tvBatchDelete
                    val tvBatchDelete = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvBatchDelete != null) {
                        id = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvTitle != null) {
                            val newBinding = DialogChatHistoryBinding(
                                view as ConstraintLayout, etSearch, historyContainer, ivClose,
                                tvBatchDelete, tvTitle
                            )
                            binding = newBinding
                            return newBinding.root
                        }
                    }
                }
            }
        }
        // id names the first view whose lookup failed, e.g. tvBatchDelete when etSearch,
        // historyContainer and ivClose were found but it was not.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent each time the sheet's view is created.
        Analytics.trackEventWithDefaults("dialogue_history_show", mapOf("display_type" to "bottom_sheet"))
        // Reset before the observers attach. loadingLiveData is activity-scoped, so a true value
        // left from an earlier session pick would otherwise retitle this sheet and close it as
        // soon as it is observed.
        historyViewModel.loadingLiveData.value = false
        // Once observed, this null clears the activity keyword to an empty string and posts null
        // as the refresh event, so the list starts unfiltered.
        sharedViewModel.searchKeyword.value = null

        binding?.historyContainer?.let {
            // After recreation the child fragment manager restores the list, so a new one is added
            // only when the container is empty.
            if (childFragmentManager.findFragmentById(it.id) == null) {
                childFragmentManager.beginTransaction()
                    .replace(it.id, RecentConversationFrag())
                    .commitAllowingStateLoss()
            }
        }

        // Closes the sheet whatever icon busyLiveData has set on the button.
        binding?.ivClose?.onClick { dismissAllowingStateLoss() }

        // The history list reads the keyword from its activity.
        sharedViewModel.searchKeyword.observe(viewLifecycleOwner) {
            (activity as? HomeChatActivity)?.keyword = it.orEmpty()
            // The refresh event gets the raw keyword, which may be null, while the activity gets
            // an empty string instead.
            historyViewModel.refreshEvent.value = it
        }

        binding?.etSearch?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Fires on every edit: typing "  abc " sets "abc", and clearing the box sets
                    // an empty string, which drops the filter.
                    sharedViewModel.searchKeyword.value = s.toString().trim()
                }
            }
        )
        // Re-sends the trimmed text on the keyboard action and returns true to consume it.
        binding?.etSearch?.setOnEditorActionListener { _, _, _ ->
            val keyword = binding?.etSearch?.text?.toString()?.trim().orEmpty()
            sharedViewModel.searchKeyword.value = keyword
            true
        }

        binding?.tvBatchDelete?.onClick {
            // Toggles between the two modes: normal becomes batch edit, and any other value, null
            // included, becomes normal.
            historyViewModel.modeLiveData.value = if (historyViewModel.modeLiveData.value == EditModel.MODEL_NORMAL) {
                EditModel.MODEL_BATCH_EDIT
            } else {
                EditModel.MODEL_NORMAL
            }
        }

        historyViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            // Only a value of exactly true picks the loading title; null and false show the
            // history title.
            binding?.tvTitle?.text = if (it == true) {
                getString(R.string.no_title)
            } else {
                getString(R.string.chat_history)
            }
            // A session picked in the list closes the sheet over the chat that opens it.
            if (it == true) dismissAllowingStateLoss()
        }
        // Busy state relabels the toggle as cancel and swaps the close icon.
        historyViewModel.busyLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                binding?.tvBatchDelete?.text = getString(R.string.txt_cancel)
                binding?.ivClose?.setImageResource(R.drawable.history_delete)
            } else {
                binding?.tvBatchDelete?.text = getString(R.string.txt_batch_delete)
                binding?.ivClose?.setImageResource(R.drawable.history_close)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Only a Material BottomSheetDialog has the design_bottom_sheet container resized below.
        val dialog = dialog as? BottomSheetDialog ?: return
        val sheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        // Uses the full display height, e.g. 2400px gives 1800px after truncation by toInt.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val targetHeight = screenHeight * 0.75f
        val heightPx = targetHeight.toInt()

        // A fixed height keeps the sheet at three quarters of the screen even when the list is
        // short.
        sheet.layoutParams = sheet.layoutParams.apply { height = heightPx }

        val behavior = BottomSheetBehavior.from(sheet)
        // peekHeight equals the full height and skipCollapsed is set, so the sheet opens fully
        // expanded and a downward drag hides it rather than leaving it collapsed.
        behavior.peekHeight = heightPx
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.isDraggable = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reset before the dismissal so the activity's list is no longer in batch edit or busy
        // once the sheet is gone.
        historyViewModel.modeLiveData.value = EditModel.MODEL_NORMAL
        historyViewModel.busyLiveData.value = false
        (activity as? HomeChatActivity)?.keyword = ""
        super.onDismiss(dialog)
    }
}
