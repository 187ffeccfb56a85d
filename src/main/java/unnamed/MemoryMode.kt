package unnamed

/**
 * Memory page preview asked for by the debug panel ("extra_memory_preview", the enum name); NONE
 * loads the real memory.
 */
enum class MemoryMode {
    NONE,
    EMPTY,
    FULL,
    CONTENT
}
