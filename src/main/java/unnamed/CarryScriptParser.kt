/*
 * Turns a line-based, YAML-like script into display blocks and readable text. parseScript reads
 * the lines once. Column-zero keys that have a label become video requirement items. A column-zero
 * timeline_script: line switches to timeline mode, where each indented "- " line opens a block
 * that later indented lines fill through parseItem. formatScript renders the blocks with
 * appendField and returns the raw input when nothing usable is produced.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoScriptBlockBean
import com.solrodor.kmzs.bean.CarryVideoScriptItemBean

/**
 * 口播/脚本 YAML 解析与格式化工具（带行号）。
 *
 * 字段标签映射（Int 为字符串资源 ID）：
 * - [videoFieldLabels]：视频要求字段
 * - [scriptFieldLabels]：脚本要求字段
 */
object CarryScriptParser {

    /** 视频要求区域字段标签映射（显示 label） */
    val videoFieldLabels: LinkedHashMap<String, Int> = linkedMapOf(
        "video_style" to R.string.str_carry_field_video_style,
        "voice_expectation" to R.string.str_carry_field_voice_expectation,
        "product_highlights" to R.string.str_carry_field_product_highlights,
        "store_highlights" to R.string.str_carry_field_store_highlights,
    )

    /** 脚本要求字段标签映射（显示 label） */
    val scriptFieldLabels: LinkedHashMap<String, Int> = linkedMapOf(
        "product_name" to R.string.str_carry_field_product_name,
        "selling_points" to R.string.str_carry_field_selling_points,
        "audience" to R.string.str_carry_field_audience,
        "scenarios" to R.string.str_carry_field_scenarios,
    )

    /**
     * 追加一行“标签：内容”，内容为空时跳过，标签为空时只写内容。
     */
    fun appendField(builder: StringBuilder, label: String?, content: String?) {
        // Both parts are trimmed first, so label " Style " with content " bold " appends
        // Style：bold and a newline, using the full-width colon.
        val cleanContent = content?.trim().orEmpty()
        if (cleanContent.isEmpty()) return
        val cleanLabel = label?.trim().orEmpty()
        if (cleanLabel.isNotEmpty()) {
            builder.append(cleanLabel).append("：")
        }
        builder.append(cleanContent).append("\n")
    }

    /**
     * 反序列化支持双引号/单引号包裹的 YAML 字符串。
     */
    fun String.unquote(): String? {
        // Text that trims to empty returns null, which callers treat as "skip this key". Text not
        // starting with a quote comes back trimmed, with no escape processing.
        val value = this.trim()
        if (value.isEmpty()) return null
        val quoteChar = value[0]
        if (quoteChar != '"' && quoteChar != '\'') return value
        // This branch handles an opening quote with no matching close. An odd run of trailing
        // backslashes loses its last one, so "abc\ gives abc. An even run such as "abc\\ unescapes
        // to abc\. A lone quote gives an empty string, not null.
        if (value.length < 2 || value.last() != quoteChar) {
            var backslashCount = 0
            for (i in value.length - 1 downTo 0) {
                if (value[i] == '\\') backslashCount++ else break
            }
            if (backslashCount % 2 == 1) {
                return unescapeString(value.substring(1).dropLast(1))
            }
            return unescapeString(value.substring(1))
        }
        // Only double quotes check whether the closing quote is escaped. For "a\" the single
        // backslash before it is odd, so the quote is kept and the result is a". Single-quoted
        // text always loses both quotes, but it still goes through unescapeString.
        if (quoteChar == '"') {
            var backslashCount = 0
            for (i in value.length - 2 downTo 0) {
                if (value[i] == '\\') backslashCount++ else break
            }
            // 结尾引号被转义：视为未闭合，保留该引号
            if (backslashCount % 2 == 1) {
                return unescapeString(value.substring(1))
            }
        }
        return unescapeString(value.substring(1).dropLast(1))
    }

    /**
     * 将 YAML 转义字符转成纯文本显示。
     */
    fun unescapeString(input: String): String {
        val builder = StringBuilder(input.length)
        var index = 0
        while (index < input.length) {
            val current = input[index]
            // A backslash consumes the next character. Unknown escapes keep only that character,
            // so \x gives x, and two backslashes followed by n give a backslash and n. A backslash
            // at the very end is copied unchanged.
            if (current == '\\' && index + 1 < input.length) {
                when (val next = input[index + 1]) {
                    'n' -> builder.append('\n')
                    't' -> builder.append('\t')
                    'r' -> builder.append('\r')
                    '"' -> builder.append('"')
                    '\'' -> builder.append('\'')
                    '\\' -> builder.append('\\')
                    else -> builder.append(next)
                }
                index += 2
            } else {
                builder.append(current)
                index++
            }
        }
        return builder.toString()
    }

    /**
     * 按行解析脚本 YAML，返回视频要求块与时间轴块（yamlLine 为从 0 开始的行号）。
     */
    fun parseScript(
        raw: String,
        labelOverrides: Map<String, Int>,
    ): List<CarryVideoScriptBlockBean> {
        // An empty result makes formatScript fall back to the raw text.
        if (raw.isBlank()) return emptyList()

        // Indexes count blank lines too, so yamlLine is the zero-based line in raw. A trailing \r
        // from CRLF input is removed by trim().
        val lines = raw.split("\n")
        var currentBlock: CarryVideoScriptBlockBean? = null
        val videoRequirementItems = ArrayList<CarryVideoScriptItemBean>()
        val timelineBlocks = ArrayList<CarryVideoScriptBlockBean>()
        var inTimeline = false

        for ((lineNumber, line) in lines.withIndex()) {
            if (line.isBlank()) continue

            // Only zero versus non-zero indent matters, so any indented "- " line starts a new
            // block, however deep it is.
            val indentLength = line.takeWhile { it == ' ' || it == '\t' }.length
            val trimmed = line.trim()

            if (indentLength == 0) {
                when {
                    trimmed.startsWith("timeline_script:") -> {
                        inTimeline = true
                        currentBlock = null
                        continue
                    }

                    else -> {
                        // Any other column-zero line ends timeline mode, even when its key is then
                        // skipped.
                        inTimeline = false
                        currentBlock = null
                        val keyValue = splitKeyValue(trimmed) ?: continue
                        // Caller overrides win over videoFieldLabels, and keys found in neither
                        // map are dropped.
                        val labelRes = labelOverrides[keyValue.first] ?: videoFieldLabels[keyValue.first] ?: continue
                        val value = keyValue.second.unquote()
                        // A bare key such as video_style: adds no item, and its indented lines are
                        // ignored because inTimeline is false.
                        if (value != null) {
                            videoRequirementItems.add(CarryVideoScriptItemBean().apply {
                                itemType = keyValue.first
                                label = ChatUtils.getString3(labelRes)
                                content = value
                                yamlLine = lineNumber
                            })
                        }
                    }
                }
                continue
            }

            if (!inTimeline) continue

            when {
                // blockIndex counts the earlier blocks, giving 0, 1, 2 in order. The text after "-
                // ", such as time: 0-3s, is parsed as the block's first field.
                trimmed.startsWith("- ") -> {
                    currentBlock = CarryVideoScriptBlockBean().apply {
                        blockType = "timeline"
                        blockIndex = timelineBlocks.size
                    }
                    timelineBlocks.add(currentBlock)
                    parseItem(currentBlock, trimmed.removePrefix("- ").trim(), lineNumber)
                }

                // Indented lines that come before the first "- " have no block and are dropped.
                currentBlock != null -> parseItem(currentBlock, trimmed, lineNumber)
            }
        }

        // The requirement block comes first with blockIndex -1. Timeline blocks follow even when
        // they have no items.
        val results = ArrayList<CarryVideoScriptBlockBean>()
        if (videoRequirementItems.isNotEmpty()) {
            results.add(CarryVideoScriptBlockBean().apply {
                blockType = "video_requirement"
                blockIndex = -1
                items = videoRequirementItems
            })
        }
        results.addAll(timelineBlocks)
        return results
    }

    /**
     * 轻量 YAML 分段解析：识别时间块、口播、画面。
     */
    fun parseItem(block: CarryVideoScriptBlockBean, trimmed: String, lineNum: Int) {
        // Empty values and keys other than time, voiceover and visual_action are ignored. A later
        // time line overwrites an earlier one.
        val keyValue = splitKeyValue(trimmed) ?: return
        val value = keyValue.second.unquote() ?: return
        when (keyValue.first) {
            "time" -> block.timeRange = value
            "voiceover" -> {
                block.items.add(CarryVideoScriptItemBean().apply {
                    itemType = keyValue.first
                    label = ChatUtils.getString3(R.string.str_carry_item_voiceover)
                    content = value
                    yamlLine = lineNum
                })
            }

            "visual_action" -> {
                block.items.add(CarryVideoScriptItemBean().apply {
                    itemType = keyValue.first
                    label = ChatUtils.getString3(R.string.str_carry_item_visual_action)
                    content = value
                    yamlLine = lineNum
                })
            }
        }
    }

    /**
     * 按首个冒号拆分 key/value。
     */
    fun splitKeyValue(line: String): Pair<String, String>? {
        // colonIndex <= 0 rejects lines with no colon or a leading colon. Splitting at the first
        // colon turns "time: 00:03" into the key time and the value " 00:03".
        val colonIndex = line.indexOf(':')
        if (colonIndex <= 0) return null
        return line.substring(0, colonIndex).trim() to line.substring(colonIndex + 1)
    }

    /**
     * 统一口播脚本初始展示文案：解析为可读文本，失败时回退原文。
     */
    fun formatScript(raw: String): String {
        // No overrides are passed, so only videoFieldLabels keys appear as requirement lines.
        val parsed = parseScript(raw, emptyMap())
        if (parsed.isEmpty()) return raw

        val builder = StringBuilder()
        parsed.forEach { block ->
            if (block.blockType == "video_requirement") {
                block.items.forEach { appendField(builder, it.label, it.content) }
            } else {
                // A blank line separates each timeline block from the text before it.
                if (builder.isNotEmpty()) builder.append("\n")
                val timeText = block.timeRange?.takeIf { it.isNotBlank() } ?: block.title ?: ""
                if (timeText.isNotBlank()) builder.append(timeText).append("\n")
                block.items.forEach { appendField(builder, it.label, it.content) }
            }
        }
        // If everything renders blank, such as blocks with no time and no items, the raw text is
        // returned.
        return builder.toString().trim().takeIf { it.isNotBlank() } ?: raw
    }
}
