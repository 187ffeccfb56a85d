package unnamed

/**
 * What the Mermaid detail screen shows: the rendered diagram or its source code.
 */
enum class MermaidViewMode {
    PREVIEW,
    CODE
}
