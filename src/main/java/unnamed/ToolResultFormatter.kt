/*
 * Turns one tool-call timeline item into a list of display blocks, and turns each block back into
 * plain text. `buildItemBlocks` is the entry point. It classifies the call with `toolKind`, then
 * `buildBlocks` picks a layout for that kind from the JSON in `paramsText` and `resultText`. If
 * building throws, it falls back to a single text or error block. The JSON helpers wrap parsing in
 * `runCatching` and return null for the wrong shape, so each branch can test a shape and fall
 * through to the next. The only shared state is the read-only name sets, the regexes and the
 * pretty-printing `Gson`.
 */
package unnamed

import com.google.gson.FormattingStyle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.solrodor.kmzs.bean.ClawTimelineItem

object ToolResultFormatter {

    val gson: Gson = GsonBuilder()
        .apply {
            setFormattingStyle(FormattingStyle.PRETTY)
            disableHtmlEscaping()
        }
        .create()

    /**
     * These sets are compared against names after `normalizeToolName`, so entries must be
     * lowercase with underscores.
     */
    val EXEC_TOOL_NAMES = setOf("exec", "bash", "command", "run")
    val WEB_FETCH_NAMES = setOf("web_fetch", "fetch")
    val AGENT_NAMES = setOf(
        "agent",
        "spawn",
        "task",
        "subagent",
        "sessions_spawn",
        "sessions_send"
    )
    /**
     * Needs at least one non-slash character, then a slash, before SKILL.md at the end. So
     * "skills/pdf/SKILL.md" matches but a bare "SKILL.md" does not.
     */
    val SKILL_PATH_REGEX = Regex("[^/]+/SKILL\\.md$")

    // Captures the fetched body inside the untrusted-content wrapper
    val WEB_FETCH_WRAPPER_REGEX = Regex(
        "<<<EXTERNAL_UNTRUSTED_CONTENT id=\"[^\"]+\">>>\\s*" +
            "Source: Web Fetch\\s*" +
            "---\\s*" +
            "([\\s\\S]*?)\\s*" +
            "<<<END_EXTERNAL_UNTRUSTED_CONTENT id=\"[^\"]+\">>>"
    )

    /**
     * An agent call that has child items and shows no error yields no blocks at all.
     */
    fun buildItemBlocks(item: ClawTimelineItem.Tool): List<ContentBlock> {
        if (toolKind(item) == "agent" &&
            item.children.isNotEmpty() &&
            item.status != ClawTimelineItem.Tool.Status.ERROR &&
            item.errorText.isBlank()
        ) {
            return emptyList()
        }

        // Falls back to raw text when the structured blocks cannot be built
        return runCatching { buildBlocks(item) }
            .onSuccess { return it }
            .let {
                // The first matching case wins: error text, then an empty string for a successful
                // boxed item that already has a ":body" text child, then the result text, then the
                // exec command, then the raw params.
                val text = when {
                    // With ERROR status but blank `errorText`, this picks a blank string, so the
                    // method returns an empty list.
                    item.errorText.isNotBlank() || item.status == ClawTimelineItem.Tool.Status.ERROR -> item.errorText
                    item.status == ClawTimelineItem.Tool.Status.SUCCESS &&
                        item.boxed &&
                        item.children.any { child ->
                            child is ClawTimelineItem.Text &&
                                child.partId == item.partId + ":body"
                        } -> ""
                    item.status == ClawTimelineItem.Tool.Status.SUCCESS &&
                        item.resultText.isNotBlank() -> item.resultText
                    toolKind(item) == "exec" -> item.command.ifBlank { item.paramsText }
                    else -> item.paramsText
                }

                return if (text.isBlank()) {
                    emptyList()
                } else {
                    listOf(
                        if (item.errorText.isNotBlank() || item.status == ClawTimelineItem.Tool.Status.ERROR) {
                            ErrorText(text)
                        } else {
                            TextBlock(text)
                        }
                    )
                }
            }
    }

    fun blockToText(block: ContentBlock): String {
        return when (block) {
            is TextBlock -> block.text
            is ErrorText -> block.text
            is TextDiff -> block.text
            is TerminalEntry -> listOf(block.command, block.output)
                .filter { it.isNotEmpty() }
                .joinToString("\n")
            is Code -> {
                val normalized = block.content.replace("\r\n", "\n")
                val lines = normalized.split("\n")
                // The width comes from the last line number. With startLine 98 and three lines,
                // lastNumber is 100 and width is 3, giving " 98  a", " 99  b", "100  c". The floor
                // of 1 keeps the width at one digit when numbers are zero or negative.
                val lastNumber = (block.startLine + lines.lastIndex).coerceAtLeast(1)
                val width = lastNumber.toString().length
                lines.mapIndexed { index, line ->
                    val number = (block.startLine + index).toString().padStart(width, ' ')
                    "$number  $line"
                }.joinToString("\n")
            }
            is ListItems -> block.items.joinToString("\n")
        }
    }

    /**
     * The branches are tried in order: exec, write, edit, web_fetch, read/skill, list, plain text.
     * Each branch returns after appending the parameters block first, then the body, then any
     * error block.
     */
    fun buildBlocks(tool: ClawTimelineItem.Tool): ArrayList<ContentBlock> {
        val kind = toolKind(tool)
        val blocks = ArrayList<ContentBlock>()

        if (kind == "exec") {
            // Takes the "command" value from the params JSON and uses `tool.command` only when
            // that is blank.
            val cmd = extractCommand(parseJsonOrNull(tool.paramsText)).ifBlank { tool.command }

            // "command" is excluded here because it already appears in the terminal entry.
            addParamsBlock(tool, blocks, setOf("command"))

            val output = tool.resultText.trim().let { resultText ->
                if (resultText.isEmpty()) {
                    ""
                } else {
                    val root = parseJsonOrNull(resultText)
                    // Non-JSON output stays as is and a JSON string is unwrapped. An object with a
                    // "content" array gives its joined texts; anything else is pretty-printed.
                    when {
                        root == null -> resultText
                        root is JsonPrimitive && root.isString -> root.asString
                        else -> joinContentText(root) ?: elementToText(root)
                    }
                }
            }

            if (cmd.isNotEmpty() || output.isNotEmpty()) {
                blocks += TerminalEntry(cmd, output)
            }
            addErrorBlock(tool, kind, blocks)
            return blocks
        }

        val params = toJsonObjectOrNull(parseJsonOrNull(tool.paramsText))
        val paramsContent =
            asStringOrNull(params?.get("content")) ?: asStringOrNull(params?.get("contents"))

        // A write is shown as a diff in which every line is an addition.
        if (kind == "write" && !paramsContent.isNullOrEmpty()) {
            addParamsBlock(tool, blocks, setOf("content", "contents"))

            val lines = paramsContent.replace("\r\n", "\n").split("\n").toMutableList()
            // Drops the empty piece left by a trailing newline, so "a\nb\n" becomes "+a\n+b"
            // rather than ending with a lone "+".
            if (lines.size > 1 && lines.last().isEmpty()) {
                lines.removeAt(lines.lastIndex)
            }

            val diffText = lines.joinToString("\n") { line -> "+$line" }
            blocks += TextDiff(diffText)

            addErrorBlock(tool, kind, blocks)
            return blocks
        }

        val resultRoot = parseJsonOrNull(tool.resultText)
        val resultObject = toJsonObjectOrNull(resultRoot)

        val resultDetails = toJsonObjectOrNull(resultObject?.get("details"))
        val resultDiff = asStringOrNull(resultDetails?.get("diff"))

        // Without a non-blank "details.diff" in the result, an edit falls through to the generic
        // path below.
        if (kind == "edit" && !resultDiff.isNullOrBlank()) {
            addParamsBlock(tool, blocks, setOf("edits"))

            blocks += TextDiff(resultDiff)
            addErrorBlock(tool, kind, blocks)
            return blocks
        }

        if (kind == "web_fetch") {
            addParamsBlock(tool, blocks, emptySet())

            val resultText = tool.resultText
            val rawResultDetails = toJsonObjectOrNull(resultObject?.get("details"))
            val detailsText = asStringOrNull(rawResultDetails?.get("text"))
            // The body comes from "details.text" first, then from the joined "content" texts.
            var bodyText = detailsText ?: joinContentText(resultRoot)

            // Joined content text may itself be a JSON object carrying the fetched text
            val contentText = bodyText
            // Joined content that itself parses to an object with a non-blank "text" is replaced
            // by that text. A parse failure keeps the joined content unchanged.
            if (detailsText == null && contentText != null) {
                bodyText = runCatching {
                    val parsedText = toJsonObjectOrNull(CommonUtils3.parseJson(contentText))
                    val parsedResult = asStringOrNull(parsedText?.get("text"))
                    if (parsedResult.isNullOrBlank()) {
                        contentText
                    } else {
                        parsedResult
                    }
                }.getOrDefault(contentText)
            }

            // This applies only when the result was not JSON at all; the raw trimmed result
            // becomes the body.
            if (bodyText == null && resultRoot == null && !resultText.isBlank()) {
                val parsedJson = parseJsonOrNull(resultText)
                if (parsedJson == null) {
                    bodyText = resultText.trim()
                }
            }

            val normalizedText = bodyText
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            // Every wrapper's inner body is kept and the bodies are joined with a blank line. Text
            // without any wrapper passes through whole.
            bodyText = normalizedText?.let { text ->
                val contentMatches = WEB_FETCH_WRAPPER_REGEX.findAll(text)
                    .map { match -> match.groupValues[1].trim() }
                    .filter { match -> match.isNotEmpty() }
                    .toList()
                if (contentMatches.isNotEmpty()) {
                    contentMatches.joinToString("\n\n")
                } else {
                    text
                }
            }

            if (bodyText != null) {
                blocks += TextBlock(bodyText)
            } else if (resultText.isNotBlank()) {
                val trimmed = resultText.trim()
                val parsedElement = parseJsonOrNull(trimmed)
                val text = if (parsedElement != null) {
                    elementToText(parsedElement).trim()
                } else {
                    trimmed
                }
                blocks += TextBlock(text)
            }

            addErrorBlock(tool, kind, blocks)
            return blocks
        }

        // The generic path shows all non-empty parameters, with nothing excluded.
        addParamsBlock(tool, blocks, emptySet())

        var codeBlock: Code? = null

        if (kind == "read" || kind == "skill") {
            val read = tool.resultText.trim()
            if (read.isNotEmpty()) {
                val root = parseJsonOrNull(read)
                // A plain-text or JSON-string result is numbered from the params "offset". A
                // missing or zero offset starts at 1; offset 40 starts numbering at 40.
                if (root == null || (root is JsonPrimitive && root.isString)) {
                    val raw = if (root != null) root.asString else read
                    val offset = params
                        ?.get("offset")
                        ?.let { toIntOrNull(it) }
                        ?.takeIf { it != 0 }
                        ?: 0
                    codeBlock = Code(if (offset == 0) 1 else offset, raw)
                } else {
                    // An object result needs a string "content". Its "startLine" sets the
                    // numbering the same way, and without "content" no code block is made.
                    val obj = toJsonObjectOrNull(root)
                    val content = asStringOrNull(obj?.get("content"))
                    if (content != null) {
                        val offset = obj?.get("startLine")
                            ?.let { toIntOrNull(it) }
                            ?.takeIf { it != 0 }
                            ?: 0
                        codeBlock = Code(if (offset == 0) 1 else offset, content)
                    }
                }
            }
        }

        if (codeBlock != null) {
            blocks += codeBlock
            addErrorBlock(tool, kind, blocks)
            return blocks
        }

        var lines: ArrayList<String>? = null

        // A list is used only for a top-level array, or a "matches" array, made up entirely of
        // strings. Mixed arrays fall through to text.
        if (resultRoot != null) {
            if (resultRoot !is JsonNull) {
                if (resultRoot is JsonArray) {
                    lines = toStringListOrNull(resultRoot)
                } else if (resultRoot is JsonObject &&
                    resultRoot["matches"] is JsonArray
                ) {
                    lines = toStringListOrNull(resultRoot["matches"]!!.asJsonArray)
                }
            }
        }

        if (lines != null) {
            blocks += ListItems(lines)
        } else if (tool.resultText.isNotBlank()) {
            val trimmed = tool.resultText.trim()
            val parsedElement = parseJsonOrNull(trimmed)
            val text = if (parsedElement != null) {
                elementToText(parsedElement).trim()
            } else {
                trimmed
            }
            blocks += TextBlock(text)
        }

        addErrorBlock(tool, kind, blocks)
        return blocks
    }

    fun addErrorBlock(
        tool: ClawTimelineItem.Tool,
        kind: String,
        blocks: ArrayList<ContentBlock>
    ) {
        // Image and video generation kinds never get an error block appended.
        if (kind == "image_generate" || kind == "video_generate") {
            return
        }
        if (tool.errorText.isNotEmpty()) {
            blocks += ErrorText(tool.errorText)
        }
    }

    /**
     * `toolKind` maps the normalized tool name to a kind, and the first matching rule wins. If the
     * item has no action, the action is read from the params' "action" key and is used only for
     * browser names.
     */
    fun toolKind(tool: ClawTimelineItem.Tool): String {
        var name = normalizeToolName(tool.toolName)
        val key = normalizeToolName(tool.nameKey)
        var action = tool.action
        if (action.isBlank()) {
            val root = toJsonObjectOrNull(parseJsonOrNull(tool.paramsText))
            action = asStringOrNull(root?.get("action")).orEmpty()
        }

        return when {
            name in EXEC_TOOL_NAMES -> "exec"
            name == "write" -> "write"
            name == "edit" -> "edit"
            name in WEB_FETCH_NAMES -> "web_fetch"
            name.contains("image_generate") || name == "image_gen" -> "image_generate"
            name.contains("video_generate") || name == "video_gen" -> "video_generate"
            // "subagents" and "subagents_cancel" contain "subagent" but are excluded here, so they
            // reach the next rules and come back as their own names.
            name in AGENT_NAMES || (name.contains("subagent") && name != "subagents" && name != "subagents_cancel") -> "agent"
            name == "skill" -> "skill"
            name == "read" || name == "open" -> if (hasSkillPath(tool)) "skill" else "read"
            name == "browser" || name == "playwright" || name == "navigate" -> {
                val normalizedAction = action.trim().lowercase()
                // A navigate name, or an empty, "open" or "navigate" action, gives "browser". Any
                // other action, such as "click", gives "browser_use".
                if (name == "navigate" || normalizedAction.isEmpty() || normalizedAction == "open" || normalizedAction == "navigate") {
                    "browser"
                } else {
                    "browser_use"
                }
            }
            name == "search" -> "web_search"
            name == "cron" || name.startsWith("cron_") -> "cron"
            // An unrecognized non-empty name is returned unchanged as its own kind.
            name.isNotEmpty() -> name
            else -> {
                // `nameKey` is consulted only when the tool name is empty, and "generic" is used
                // when both are blank.
                if (key == "read" && hasSkillPath(tool)) {
                    "skill"
                } else {
                    key.ifBlank { "generic" }
                }
            }
        }
    }

    /**
     * A "command" value that is not a string, such as an array, comes back as pretty-printed JSON.
     */
    fun extractCommand(root: JsonElement?): String {
        val obj = toJsonObjectOrNull(root) ?: return ""
        if (!obj.has("command")) {
            return ""
        }
        return elementToText(obj["command"])
    }

    // Adds the call parameters as text, leaving out the excluded keys and empty values
    fun addParamsBlock(
        tool: ClawTimelineItem.Tool,
        blocks: ArrayList<ContentBlock>,
        excluded: Set<String>
    ) {
        // Params that fail to parse are shown raw. When every key is excluded or empty, no block
        // is added. For example, {"command":"ls","cwd":""} with "command" excluded adds nothing.
        val paramsText = tool.paramsText.trim()
        val text = if (paramsText.isEmpty()) {
            ""
        } else {
            val parsed = runCatching { CommonUtils3.parseJson(paramsText) }.getOrNull()
            when {
                parsed == null -> paramsText
                parsed is JsonObject -> {
                    JsonObject().also { filtered ->
                        for ((key, value) in parsed.entrySet()) {
                            if (excluded.contains(key) || isEmptyValue(value)) {
                                continue
                            }
                            filtered.add(key, value)
                        }
                    }.takeIf { it.size() != 0 }?.let { elementToText(it).trim() }.orEmpty()
                }
                !isEmptyValue(parsed) -> elementToText(parsed).trim()
                else -> ""
            }
        }

        if (text.isNotEmpty()) {
            blocks += TextBlock(text)
        }
    }

    /**
     * Null, false and blank strings count as empty. Zero, true, and empty arrays or objects do
     * not.
     */
    fun isEmptyValue(value: JsonElement): Boolean {
        if (value is JsonNull) {
            return true
        }
        if (value is JsonPrimitive) {
            if (value.isBoolean && !value.asBoolean) {
                return true
            }
            if (value.isString && value.asString.isBlank()) {
                return true
            }
        }
        return false
    }

    /**
     * For {"content":[{"text":"a"},{"type":"image"}]} this returns "a". It returns null when there
     * is no "content" array or every text is blank.
     */
    fun joinContentText(root: JsonElement?): String? {
        val obj = toJsonObjectOrNull(root) ?: return null
        val content = obj["content"] as? JsonArray ?: return null

        val parts = buildList {
            for (element in content) {
                val item = toJsonObjectOrNull(element) ?: continue
                val text = asStringOrNull(item["text"])
                if (text != null) {
                    add(text)
                }
            }
        }.filter { it.isNotBlank() }

        if (parts.isEmpty()) {
            return null
        }

        return parts.joinToString("\n")
    }

    /**
     * String primitives lose their quotes, numbers and booleans use their JSON form, and objects
     * and arrays are pretty-printed.
     */
    fun elementToText(element: JsonElement?): String {
        if (element == null || element is JsonNull) {
            return ""
        }
        if (element is JsonPrimitive) {
            return if (element.isString) {
                element.asString
            } else {
                element.toString()
            }
        }
        return gson.toJson(element)
    }

    /**
     * For example, " Web-Fetch" becomes "web_fetch".
     */
    fun normalizeToolName(name: String?): String {
        return (name ?: "")
            .trim()
            .lowercase()
            .replace(' ', '_')
            .replace('-', '_')
    }

    /**
     * Only top-level string values of the params are checked, with backslashes turned into slashes
     * first so that Windows paths match.
     */
    fun hasSkillPath(tool: ClawTimelineItem.Tool): Boolean {
        val root = toJsonObjectOrNull(parseJsonOrNull(tool.paramsText)) ?: return false
        for ((_, value) in root.entrySet()) {
            val text = asStringOrNull(value) ?: continue
            if (SKILL_PATH_REGEX.containsMatchIn(text.replace('\\', '/'))) {
                return true
            }
        }
        return false
    }

    /**
     * Blank text returns null without parsing, and any parse exception also becomes null.
     */
    fun parseJsonOrNull(text: String): JsonElement? {
        val normalized = text.trim()
        if (normalized.isEmpty()) {
            return null
        }
        return runCatching { CommonUtils3.parseJson(normalized) }.getOrNull()
    }

    fun toJsonObjectOrNull(element: JsonElement?): JsonObject? {
        return element as? JsonObject
    }

    fun asStringOrNull(element: JsonElement?): String? {
        return if (element is JsonPrimitive && element.isString) {
            element.asString
        } else {
            null
        }
    }

    fun toIntOrNull(value: JsonElement?): Int? {
        // Numeric strings such as "5" are not numbers here and give null.
        if (value !is JsonPrimitive || !value.isNumber) {
            return null
        }
        return runCatching { value.asInt }.getOrNull()
    }

    // Returns null unless every element is a string
    fun toStringListOrNull(array: JsonArray): ArrayList<String>? {
        // An empty array passes this check and yields an empty list, not null.
        for (element in array) {
            if (element !is JsonPrimitive || !element.isString) {
                return null
            }
        }
        return array.mapTo(ArrayList()) { it.asString }
    }
}
