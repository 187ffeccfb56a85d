package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoScriptItemBean
import android.view.View

/**
 * Kinds 0, 1, 3 and the rest of CallbackAction, moved out of it: nothing constructs a
 * CallbackAction with these kinds, and they need members no file holds, so this file stays out of
 * the build.
 */
class CallbackActionUnwired(
    val owner: Any,
    val extra: Any?,
    val kind: Int,
    val data: Any?,
) : () -> Unit {

    override fun invoke() {
        // Every cast is unchecked. Each kind needs its own owner, extra and data types, or a
        // ClassCastException is thrown here.
        when (kind) {
            0 -> {
                val fragment = owner as AiPptChatFragment
                val pair = extra as Pair<String, String>
                fragment.viewModel.startGeneration(pair.first, pair.second, null, data as String)
            }
            1 -> {
                val fragment = owner as AiPptChatFragment
                val text = data as String
                // extra supplies the third argument, and the fourth is always "dialogue".
                fragment.viewModel.startGeneration(text, "", extra as String, "dialogue")
            }
            3 -> {
                val adapter = owner as CarryRequirementAdapter
                val holder = extra as TextWatcherViewHolder
                val bean = data as CarryVideoScriptItemBean
                val host = adapter.host
                // Only one block is edited at a time. While host.pendingAction is set, the tap
                // does nothing.
                if (host.pendingAction == null) {
                    val id = (adapter.blockIdProvider() as Number).toLong()
                    host.scriptViewModel.setEditingBlock(id)
                    holder.binding.tvContent.visibility = View.GONE
                    val etEdit = holder.binding.etEdit
                    etEdit.visibility = View.VISIBLE
                    holder.binding.ivEdit.visibility = View.GONE
                    holder.binding.groupEdit.visibility = View.VISIBLE
                    etEdit.setText(bean.content)
                    val content = bean.content
                    // Puts the caret at the end of the content. A null content gives position 0.
                    etEdit.setSelection(content?.length ?: 0)
                    val str = bean.content
                    val editCount = str?.length ?: 0
                    // The counter starts at the current content length, or 0 when the content is
                    // null.
                    holder.binding.tvCount.text = host.getHostFragment().getString(R.string.str_carry_edit_count, editCount)
                    val watcher = TextChangeListener(1, holder, host)
                    // This watcher is also kept on the holder. The default branch keeps no such
                    // reference.
                    holder.textWatcher = watcher
                    etEdit.addTextChangedListener(watcher)
                    // Setting this makes the guard above reject further taps until pendingAction
                    // is cleared again.
                    host.pendingAction = CaseLambda(9, adapter, holder)
                    CarryVideoScriptFragment.focusAndShowKeyboard(host, etEdit)
                }
            }
            else -> {
                val adapter = owner as CarryScriptBlockAdapter
                val binding = extra as RequirementItemBinding
                val bean = data as CarryVideoScriptItemBean
                val host = adapter.host
                // Same single-edit guard as kind 3. Here the binding is used directly instead of a
                // holder.
                if (host.pendingAction == null) {
                    val slotId = (adapter.slotIdProvider() as Number).toLong()
                    host.scriptViewModel.setEditingBlock(slotId)
                    binding.tvContent.visibility = View.GONE
                    val etEdit = binding.etEdit
                    etEdit.visibility = View.VISIBLE
                    binding.ivEdit.visibility = View.GONE
                    binding.groupEdit.visibility = View.VISIBLE
                    etEdit.setText(bean.content)
                    val content = bean.content
                    etEdit.setSelection(content?.length ?: 0)
                    val content2 = bean.content
                    val editCount2 = content2?.length ?: 0
                    binding.tvCount.text = host.getHostFragment().getString(R.string.str_carry_edit_count, editCount2)
                    etEdit.addTextChangedListener(TextChangeListener(2, binding, host))
                    host.pendingAction = CaseLambda(10, adapter, binding)
                    CarryVideoScriptFragment.focusAndShowKeyboard(host, etEdit)
                }
            }
        }
    }
}
