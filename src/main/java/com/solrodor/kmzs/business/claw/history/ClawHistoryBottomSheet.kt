package com.solrodor.kmzs.business.claw.history

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch
import unnamed.ClawChatViewModel
import unnamed.ClawHistoryAdapter
import unnamed.CoroutineLauncher
import unnamed.UiActionLambda

/**
 * The workbench's conversation history: the claw conversations of the agent, newest first as the
 * view model lists them ([ClawHistoryAdapter] rows). Tapping one opens it in the workbench and closes the sheet.
 */
class ClawHistoryBottomSheet : BottomSheetDialogFragment() {

    val viewModel: ClawChatViewModel by activityViewModels()

    /** The rows: day headers, title, channel, running and unread marks; a long press offers deletion (kind 3). */
    var rows: ClawHistoryAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pad = CoroutineLauncher.dpToPx(16)
        val title = AppCompatTextView(context).apply {
            setText(R.string.str_claw_history_title)
            textSize = 16f
            setPadding(pad, pad, pad, pad)
        }
        val empty = AppCompatTextView(context).apply {
            setText(R.string.str_claw_history_empty)
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
        }
        val adapter = ClawHistoryAdapter(context, { conversationId ->
            viewModel.openConversation(conversationId)
            dismissAllowingStateLoss()
        }, UiActionLambda(3, this)).also { rows = it }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.taskHistory.collect { state ->
                    adapter.sessions.clear()
                    adapter.sessions.addAll(state.sessions)
                    adapter.notifyDataSetChanged()
                    empty.visibility = if (state.sessions.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(empty)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CoroutineLauncher.dpToPx(420)))
        }
    }
}
