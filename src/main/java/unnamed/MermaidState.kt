package unnamed

/**
 * Stage of a Mermaid card: code still streaming, diagram being rendered, rendered image, or a
 * render error (which falls back to the code).
 */
enum class MermaidState {
    STREAMING,
    GENERATING,
    IMAGE,
    ERROR
}
