package unnamed

/** Kind of a script block line: spoken voice-over or visual action. */
enum class ScriptItemType {
    VOICEOVER,
    VISUAL_ACTION,
}
