/*
 * Lists the script blocks of one slot in a RecyclerView and lets each item be edited in place. The
 * slot is looked up again through the slotId lambda on every count and bind, and only the blocks
 * kept by VideoScriptViewModel.filterNonRequirementBlocks are shown. Collapse state lives in
 * host.cachedScripts, keyed by slot, so it persists across rebinds. Saving an edit writes the
 * trimmed text into the item and then launches FixYamlScriptCoroutine in the view model's scope.
 * exitEditMode is shared by cancel and save: it clears host.pendingAction and restores display
 * mode.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

class CarryScriptBlockAdapter(
    private val host: CarryVideoScriptFragment,
    private val slotId: () -> Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The set of block indices that are collapsed (i.e. only the first item shown),
    // kept per slot in the host.
    private fun getCollapsedBlockIndices(): MutableSet<Any?> {
        // getOrPut stores an empty set the first time a slot is seen, so every block of a new slot
        // starts expanded.
        return host.cachedScripts.getOrPut(slotId()) { mutableSetOf() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCarryScriptBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    private fun findCurrentBlock(): ScriptSlot? {
        // This returns null when no slot has the current localId, and the result is passed
        // straight to the filter.
        return host.scriptViewModel.slotManager.items.find { it.localId == slotId() }
    }

    override fun getItemCount(): Int {
        // The count and the position lookup in onBindViewHolder both use this filtered list, so an
        // adapter position indexes into it.
        return VideoScriptViewModel.filterNonRequirementBlocks(findCurrentBlock()).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val vh = holder as BindingViewHolder<ItemCarryScriptBlockBinding>
        val block = VideoScriptViewModel.filterNonRequirementBlocks(findCurrentBlock())[position]

        // Time label: prefer timeRange, fall back to title
        vh.binding.tvTime.text = block.timeRange?.takeIf { it.isNotBlank() } ?: block.title ?: ""

        // The set holds blockIndex values rather than adapter positions, so a block keeps its
        // collapse state even if filtering shifts its position.
        val isCollapsed = getCollapsedBlockIndices().contains(block.blockIndex)
        val isExpanded = !isCollapsed
        // Card collapse: only show layoutItems if expanded
        vh.binding.layoutItems.isVisible = isExpanded

        // Show collapsed preview if collapsed
        vh.binding.tvCollapsedPreview.isVisible = isCollapsed

        vh.binding.spaceHeader.isVisible = isExpanded

        val firstItem = block.items.firstOrNull()
        vh.binding.tvCollapsedPreview.text = firstItem?.content ?: ""

        vh.binding.ivArrow.setImageResource(if (isExpanded) R.drawable.ic_carry_script_expand else R.drawable.ic_carry_script_fold)

        // Toggles the block between collapsed and expanded
        vh.binding.layoutHeader.setOnClickListener {
            val set = getCollapsedBlockIndices()
            // Each click flips membership, so it alternates the card between collapsed and
            // expanded.
            if (set.contains(block.blockIndex)) set.remove(block.blockIndex) else set.add(block.blockIndex)

            // Only this card is rebound, using the position captured when the listener was set.
            notifyItemChanged(position)
        }

        // Populate items
        vh.binding.layoutItems.removeAllViews()
        block.items.forEach { item ->
            val itemBinding = ItemCarryScriptItemBinding.inflate(
                LayoutInflater.from(vh.binding.layoutItems.context), vh.binding.layoutItems, true
            )
            itemBinding.run {
                val ctx: Context = root.context

                // 解析item类型
                val type = (item.itemType ?: "").lowercase().run {
                    // The type is matched on lowercase substrings, so "Voice_Over" becomes
                    // "voice_over", contains "voice" and maps to VOICEOVER. A null or unmatched
                    // type falls to VISUAL_ACTION.
                    if (contains("voice") || contains("audio") || contains("narration") || contains("speech") || contains("口播") || contains("配音")) {
                        ScriptItemType.VOICEOVER
                    } else {
                        ScriptItemType.VISUAL_ACTION
                    }
                }

                // 设置标签样式
                when (type) {
                    ScriptItemType.VOICEOVER -> {
                        tvTag.setText(R.string.str_carry_item_voiceover)
                        tvTag.setBackgroundResource(R.drawable.bg_carry_tag_voice)
                        tvTag.setTextColor(ctx.getColor(R.color.color_carry_tag_voice_text))
                    }
                    ScriptItemType.VISUAL_ACTION -> {
                        tvTag.setText(R.string.str_carry_item_visual_action)
                        tvTag.setBackgroundResource(R.drawable.bg_carry_tag_visual)
                        tvTag.setTextColor(ctx.getColor(R.color.color_carry_tag_visual_text))
                    }
                }

                // 设置内容
                tvContent.text = item.content

                // 初始状态：显示内容，隐藏编辑
                tvContent.isVisible = true
                // Item views are freshly inflated on each bind, so every item starts in display
                // mode with the edit group hidden.
                etEdit.isVisible = false
                ivEdit.isVisible = true
                groupEdit.isVisible = false

                // 编辑按钮点击：进入编辑模式
                val handleEdit = {
                    etEdit.setText(item.content)
                    etEdit.setSelection(etEdit.text?.length ?: 0)
                    tvContent.isVisible = false
                    etEdit.isVisible = true
                    ivEdit.isVisible = false
                    groupEdit.isVisible = true

                    etEdit.requestFocus()
                    val imm = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.showSoftInput(etEdit, InputMethodManager.SHOW_IMPLICIT)
                }

                // Both the text and the icon open edit mode. handleEdit reloads item.content into
                // etEdit each time, so text typed before a cancel is discarded, and it puts the
                // cursor at the end before showing the keyboard.
                tvContent.setDebouncedClickListener { handleEdit() }
                ivEdit.setDebouncedClickListener { handleEdit() }

                btnCancel.setOnClickListener {
                    // Cancel leaves item.content untouched.
                    exitEditMode(itemBinding)
                }

                // 保存按钮点击：保存编辑内容并退出编辑模式
                btnSave.setOnClickListener {
                    // A null text becomes empty, and surrounding spaces are trimmed, so an
                    // all-space entry saves as an empty string.
                    val newContent = etEdit.text?.toString()?.trim().orEmpty()
                    // The item object itself is updated before the coroutine starts.
                    item.content = newContent
                    tvContent.text = newContent
                    exitEditMode(itemBinding)
                    // The edited text goes into the script's YAML, which is then saved (script/save).
                    val vm = host.scriptViewModel
                    // The save runs in viewModelScope, so it is tied to the view model's lifetime
                    // rather than this view.
                    vm.viewModelScope.launch(block = FixYamlScriptCoroutine(vm))
                }
            }
        }
    }

    /**
     * This hides the keyboard through the root view's window token after switching the views back
     * to display mode.
     */
    internal fun exitEditMode(binding: ItemCarryScriptItemBinding) {
        host.pendingAction = null
        binding.run {
            tvContent.isVisible = true
            etEdit.isVisible = false
            ivEdit.isVisible = true
            groupEdit.isVisible = false

            // 隐藏键盘
            val imm = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(root.windowToken, 0)
        }
    }
}
