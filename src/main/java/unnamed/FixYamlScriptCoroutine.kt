/*
 * Rewrites the current slot's raw YAML so that each item's line holds the item's content as an
 * escaped, double-quoted value. It stores the result back on the slot and submits it through the
 * view model's strategy. It stops early when there is no slot or when the script id or raw output
 * is blank. A line is left untouched when its index is out of range, when it does not split into a
 * key and value, or when its key is not the item's type. A non-blank id returned by signIn becomes
 * the slot's new script id.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FixYamlScriptCoroutine(
    private val carryVideoViewModel: CarryVideoViewModel

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val group = carryVideoViewModel.slotManager.currentGroup() ?: return
        if (group.scriptId.isBlank() || group.rawOutput.isBlank()) return
        val raw = group.rawOutput
        val blocks = group.blocks
        // 把每个条目所在行的值改写为转义后的双引号字符串，使 YAML 保持合法
        val updated: String = if (raw.isBlank()) raw else {
            val lines = raw.split("\n").toMutableList()
            for (block in blocks) {
                for (item in block.items) {
                    if (item.yamlLine < 0 || item.yamlLine >= lines.size) continue
                    val split =
                        CarryScriptParser.splitKeyValue(lines[item.yamlLine].trim().removePrefix("- ").trim()) ?: continue
                    val key = split.first
                    if (key == null || key != item.itemType) continue
                    val old = lines[item.yamlLine]
                    val content = item.content ?: ""
                    val colonIdx = old.indexOf(':')
                    // Text up to and including the first colon is kept and the rest is replaced,
                    // so `  title: old` with content say "hi" becomes `  title: "say \"hi\""`.
                    lines[item.yamlLine] = if (colonIdx < 0) old else {
                        val escaped = buildString {
                            for (ch in content) {
                                when (ch) {
                                    '\\' -> append("\\\\")
                                    '"' -> append("\\\"")
                                    '\n' -> append("\\n")
                                    '\r' -> append("\\r")
                                    '\t' -> append("\\t")
                                    else -> append(ch)
                                }
                            }
                        }
                        "${old.substring(0, colonIdx + 1)} \"$escaped\""
                    }
                }
            }
            lines.joinToString("\n")
        }

        // 回写整理后的原始输出，再用它提交脚本
        group.rawOutput = updated
        val previousScriptId = group.scriptId
        val strategy = carryVideoViewModel.strategy

        // When signIn returns null, the rewritten text is already stored on the slot, but the
        // script id stays as it was.
        val result = strategy.signIn(previousScriptId, updated) ?: return

        if (result.isNotBlank()) {
            group.scriptId = result
        }

    }
}

/** The carry-video wizard's view model (script slots, the script strategy) under its other name. */
typealias CarryVideoViewModel = VideoScriptViewModel

/** The slot (script group) the wizard shows: the selected one, else the first. */
private fun ChatMessageList.currentGroup(): ScriptSlot? = getSelected()
