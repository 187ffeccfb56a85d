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
import unnamed.ClawHistorySession
import unnamed.CoroutineLauncher

/**
 * The workbench's conversation history: the claw conversations of the agent, newest first as the
 * view model lists them. Tapping one opens it in the workbench and closes the sheet.
 */
class ClawHistoryBottomSheet : BottomSheetDialogFragment() {

    val viewModel: ClawChatViewModel by activityViewModels()

    private val adapter = HistoryAdapter { session ->
        viewModel.openConversation(session.conversationId)
        dismissAllowingStateLoss()
    }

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
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ClawHistoryBottomSheet.adapter
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.taskHistory.collect { state ->
                    adapter.submit(state.sessions)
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

    /** One row per conversation: its title, marked while it runs or has unread replies. */
    private class HistoryAdapter(
        private val onClick: (ClawHistorySession) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val sessions = ArrayList<ClawHistorySession>()

        fun submit(list: List<ClawHistorySession>) {
            sessions.clear()
            sessions.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = sessions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val pad = CoroutineLauncher.dpToPx(16)
            val row = AppCompatTextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(pad, pad / 2, pad, pad / 2)
                maxLines = 1
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val session = sessions[position]
            val row = holder.itemView as AppCompatTextView
            row.text = if (session.running || session.unread) "• ${session.title}" else session.title
            row.isSelected = session.isSelected
            row.setOnClickListener { onClick(session) }
        }
    }
}
