/*
 * Turns the tool calls shown in a chat timeline into localized status lines and web titles.
 * resolveToolKey and normalizeToolName reduce a raw key, tool name and action to one key of
 * toolStatusLabels, and the action decides between the cron variants and between browser and
 * browser_use. buildStatusLabel and webUrlTitle look that key up, fall back to the generic entry,
 * and format the text. assignBoxIndexes is separate: it numbers boxed tool items in a nested
 * timeline into a caller-owned ordered map. The object holds only read-only tables, so its calls
 * can come in any order.
 */
package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawTimelineItem

object ToolLabels {

    /**
     * Browser actions that count as plain navigation. In normalizeToolName, browser with one of
     * these, or with an empty action, stays browser; any other action gives browser_use.
     */
    val openVerbs = setOf("start", "open", "navigate", "goto", "launch")

    val webToolNames = setOf("web_search", "web_fetch", "browser", "browser_use")
    /**
     * Title resources for the four web keys, the same names as webToolNames. webUrlTitle falls
     * back to the generic title for any key missing here, e.g. exec.
     */
    val webUrlTitles = mapOf(
        "web_search" to R.string.str_claw_web_url_title_web_search,
        "web_fetch" to R.string.str_claw_web_url_title_web_fetch,
        "browser" to R.string.str_claw_web_url_title_browser,
        "browser_use" to R.string.str_claw_web_url_title_browser_use,
    )

    /**
     * For each resolved key, the running, success and error resources, read positionally as first,
     * second and third. Every value resolveToolKey can return is a key here. generic is fetched
     * with getValue, so removing it would make the fallback throw.
     */
    val toolStatusLabels = mapOf(
        "read" to Triple(R.string.str_claw_tool_read_running, R.string.str_claw_tool_read_success, R.string.str_claw_tool_read_error),
        "write" to Triple(R.string.str_claw_tool_write_running, R.string.str_claw_tool_write_success, R.string.str_claw_tool_write_error),
        "edit" to Triple(R.string.str_claw_tool_edit_running, R.string.str_claw_tool_edit_success, R.string.str_claw_tool_edit_error),
        "apply_patch" to Triple(R.string.str_claw_tool_apply_patch_running, R.string.str_claw_tool_apply_patch_success, R.string.str_claw_tool_apply_patch_error),
        "exec" to Triple(R.string.str_claw_tool_exec_running, R.string.str_claw_tool_exec_success, R.string.str_claw_tool_exec_error),
        "process" to Triple(R.string.str_claw_tool_process_running, R.string.str_claw_tool_process_success, R.string.str_claw_tool_process_error),
        "web_search" to Triple(R.string.str_claw_tool_web_search_running, R.string.str_claw_tool_web_search_success, R.string.str_claw_tool_web_search_error),
        "web_fetch" to Triple(R.string.str_claw_tool_web_fetch_running, R.string.str_claw_tool_web_fetch_success, R.string.str_claw_tool_web_fetch_error),
        "browser" to Triple(R.string.str_claw_tool_browser_running, R.string.str_claw_tool_browser_success, R.string.str_claw_tool_browser_error),
        "browser_use" to Triple(R.string.str_claw_tool_browser_use_running, R.string.str_claw_tool_browser_use_success, R.string.str_claw_tool_browser_use_error),
        "cron" to Triple(R.string.str_claw_tool_cron_running, R.string.str_claw_tool_cron_success, R.string.str_claw_tool_cron_error),
        "cron_list" to Triple(R.string.str_claw_tool_cron_list_running, R.string.str_claw_tool_cron_list_success, R.string.str_claw_tool_cron_list_error),
        "cron_update" to Triple(R.string.str_claw_tool_cron_update_running, R.string.str_claw_tool_cron_update_success, R.string.str_claw_tool_cron_update_error),
        "cron_remove" to Triple(R.string.str_claw_tool_cron_remove_running, R.string.str_claw_tool_cron_remove_success, R.string.str_claw_tool_cron_remove_error),
        "cron_run" to Triple(R.string.str_claw_tool_cron_run_running, R.string.str_claw_tool_cron_run_success, R.string.str_claw_tool_cron_run_error),
        "cron_use" to Triple(R.string.str_claw_tool_cron_use_running, R.string.str_claw_tool_cron_use_success, R.string.str_claw_tool_cron_use_error),
        "memory_search" to Triple(R.string.str_claw_tool_memory_search_running, R.string.str_claw_tool_memory_search_success, R.string.str_claw_tool_memory_search_error),
        "memory_get" to Triple(R.string.str_claw_tool_memory_get_running, R.string.str_claw_tool_memory_get_success, R.string.str_claw_tool_memory_get_error),
        "grep" to Triple(R.string.str_claw_tool_grep_running, R.string.str_claw_tool_grep_success, R.string.str_claw_tool_grep_error),
        "glob" to Triple(R.string.str_claw_tool_glob_running, R.string.str_claw_tool_glob_success, R.string.str_claw_tool_glob_error),
        "agent" to Triple(R.string.str_claw_tool_agent_running, R.string.str_claw_tool_agent_success, R.string.str_claw_tool_agent_error),
        "session_status" to Triple(R.string.str_claw_tool_session_status_running, R.string.str_claw_tool_session_status_success, R.string.str_claw_tool_session_status_error),
        "sessions_view" to Triple(R.string.str_claw_tool_sessions_view_running, R.string.str_claw_tool_sessions_view_success, R.string.str_claw_tool_sessions_view_error),
        "subagents" to Triple(R.string.str_claw_tool_subagents_running, R.string.str_claw_tool_subagents_success, R.string.str_claw_tool_subagents_error),
        "subagents_cancel" to Triple(R.string.str_claw_tool_subagents_cancel_running, R.string.str_claw_tool_subagents_cancel_success, R.string.str_claw_tool_subagents_cancel_error),
        "tool_search" to Triple(R.string.str_claw_tool_tool_search_running, R.string.str_claw_tool_tool_search_success, R.string.str_claw_tool_tool_search_error),
        "agents_wait" to Triple(R.string.str_claw_tool_agents_wait_running, R.string.str_claw_tool_agents_wait_success, R.string.str_claw_tool_agents_wait_error),
        "goal" to Triple(R.string.str_claw_tool_goal_running, R.string.str_claw_tool_goal_success, R.string.str_claw_tool_goal_error),
        "skill" to Triple(R.string.str_claw_tool_skill_running, R.string.str_claw_tool_skill_success, R.string.str_claw_tool_skill_error),
        "image_generate" to Triple(R.string.str_claw_tool_image_generate_running, R.string.str_claw_tool_image_generate_success, R.string.str_claw_tool_image_generate_error),
        "video_generate" to Triple(R.string.str_claw_tool_video_generate_running, R.string.str_claw_tool_video_generate_success, R.string.str_claw_tool_video_generate_error),
        "generic" to Triple(R.string.str_claw_tool_generic_running, R.string.str_claw_tool_generic_success, R.string.str_claw_tool_generic_error),
    )

    /**
     * Numbers boxed tool items from 1 upward by partId, depth first and in list order, continuing
     * from whatever target already holds. Example: A (boxed) with child B (boxed), then C
     * (unboxed) with child D (boxed), gives A=1, B=2, D=3.
     */
    fun assignBoxIndexes(target: LinkedHashMap<String, Int>, items: List<ClawTimelineItem>) {
        for (item in items) {
            if (item is ClawTimelineItem.Tool && item.boxed) {
                // putIfAbsent keeps the first number for a repeated partId. Because the map does
                // not grow in that case, no gap appears in the numbering.
                target.putIfAbsent(item.partId, target.size + 1)
            }
            // This runs after the parent is numbered, so a parent always gets a lower number than
            // its children. Children of unboxed tools are still searched for boxed descendants.
            if (item is ClawTimelineItem.Tool) {
                assignBoxIndexes(target, item.children)
            }
        }
    }

    /**
     * The value is trimmed first. A trimmed 100-character title becomes its first 71 characters
     * plus an ellipsis, 72 in total, while titles of 72 or fewer characters come back trimmed
     * only.
     */
    fun truncateTitle(value: String): String {
        val clean = value.trim()
        if (clean.length <= 72) return clean
        return clean.take(71) + "…"
    }

    /**
     * Case and surrounding spaces in the action are ignored. Unknown or empty actions, e.g. pause,
     * fall to cron_use, and every result is a key of toolStatusLabels.
     */
    fun cronActionToTool(action: String): String = when (action.trim().lowercase()) {
        "add" -> "cron"
        "list", "get", "status" -> "cron_list"
        "update", "enable", "disable" -> "cron_update"
        "remove", "delete" -> "cron_remove"
        "run" -> "cron_run"
        else -> "cron_use"
    }

    /**
     * Collapses aliases onto one label key, e.g. Sessions-List becomes sessions_view. Spaces in
     * the tool name are not converted, unlike in resolveToolKey.
     */
    fun normalizeToolName(toolName: String, action: String): String {
        val normalized = toolName.trim().lowercase().replace('-', '_')
        val normalizedAction = action.trim().lowercase()
        // Only cron and browser depend on the action. Unknown names that contain subagent, e.g.
        // run_subagent, become agent, and other unknown names pass through only if they are
        // already a label key (cron_run stays cron_run); everything else becomes generic.
        return when (normalized) {
            "task", "agent", "spawn", "sessions_spawn", "sessions_send" -> "agent"
            "subagents" -> "subagents"
            "subagents_cancel" -> "subagents_cancel"
            "agents_wait" -> "agents_wait"
            "tool_search", "tool_describe" -> "tool_search"
            "sessions_view", "sessions_list", "sessions_history" -> "sessions_view"
            "session_status" -> "session_status"
            "cron" -> cronActionToTool(normalizedAction)
            "read" -> "read"
            "write" -> "write"
            "edit" -> "edit"
            "apply_patch" -> "apply_patch"
            "exec" -> "exec"
            "process" -> "process"
            "web_search" -> "web_search"
            "web_fetch" -> "web_fetch"
            "browser" -> if (normalizedAction.isEmpty() || normalizedAction in openVerbs) "browser" else "browser_use"
            "browser_use" -> "browser_use"
            "memory_search" -> "memory_search"
            "memory_get" -> "memory_get"
            "grep" -> "grep"
            "glob" -> "glob"
            "goal", "update_goal", "create_goal", "get_goal" -> "goal"
            "skill" -> "skill"
            "image_generate", "image_gen" -> "image_generate"
            "video_generate", "video_gen" -> "video_generate"
            "message" -> "generic"
            else -> if (normalized.contains("subagent")) "agent" else if (toolStatusLabels.containsKey(normalized)) normalized else "generic"
        }
    }

    /**
     * Prefers the explicit key over the tool name. A null key becomes empty, and the key gets
     * spaces and hyphens turned into underscores.
     */
    fun resolveToolKey(key: String?, toolName: String, action: String): String {
        val normalizedKey = key?.trim()?.lowercase().orEmpty().replace(' ', '_').replace('-', '_')
        val fromTool = toolName.trim().lowercase().replace('-', '_')
        // A cron-like key or tool name is resolved through the cron tables and the action
        if (normalizedKey == "cron" || normalizedKey.startsWith("cron_") || fromTool == "cron" || fromTool.startsWith("cron_")) {
            // A specific cron_ key that is also a label key wins, then a matching cron_ tool name.
            // Otherwise, including the key cron itself, the action decides, e.g. key cron with
            // action delete gives cron_remove.
            if (normalizedKey.startsWith("cron_") && toolStatusLabels.containsKey(normalizedKey)) return normalizedKey
            if (fromTool.startsWith("cron_") && toolStatusLabels.containsKey(fromTool)) return fromTool
            return cronActionToTool(action)
        }
        // Any other key that is itself a label key is used as is, so key exec with tool name read
        // gives exec. A blank or unknown key leaves the choice to the tool name.
        if (normalizedKey.isNotBlank() && toolStatusLabels.containsKey(normalizedKey)) return normalizedKey
        return normalizeToolName(toolName, action)
    }

    /**
     * Builds the visible line in two parts: the status text for the resolved key, with the tool
     * name filled in or its placeholder dropped, then the truncated abstractName after a space, if
     * there is one.
     */
    fun buildStatusLabel(
        key: String?,
        toolName: String,
        status: ClawTimelineItem.Tool.Status,
        abstractName: String,
        action: String,
    ): String {
        val resolved = resolveToolKey(key, toolName, action)
        // Only reached for a key outside the table; this uses the generic triple instead.
        val labels = toolStatusLabels[resolved] ?: toolStatusLabels.getValue("generic")
        // The status picks a slot of the triple: RUNNING takes the running text, SUCCESS the
        // success text and ERROR the error text.
        val baseRes = when (status) {
            ClawTimelineItem.Tool.Status.RUNNING -> labels.first
            ClawTimelineItem.Tool.Status.SUCCESS -> labels.second
            ClawTimelineItem.Tool.Status.ERROR -> labels.third
        }
        resolveToolKey(key, toolName, action)
        var text = getString3(baseRes)
        val name = toolName.trim()
        // With a blank name, the placeholder and the space before it are removed, so text of the
        // form "X %1$s" becomes "X".
        if (name.isBlank()) {
            text = text.replace(" %1\$s", "").replace("%1\$s", "").trim()
        } else if (text.contains("%1\$s") || text.contains("%s")) {
            text = String.format(text, name)
        }
        // If abstractName is empty or blank, the label ends with the status text.
        val target = truncateTitle(abstractName)
        if (target.isNotEmpty()) {
            return "$text $target"
        }
        return text
    }

    /**
     * partType serves as the key here, and resolution follows the same rules as status labels.
     * Non-web keys such as read get the generic title.
     */
    fun webUrlTitle(partType: String?, toolName: String, action: String): String {
        val resolved = resolveToolKey(partType, toolName, action)
        return getString3(webUrlTitles[resolved] ?: R.string.str_claw_web_url_title_generic)
    }
}
