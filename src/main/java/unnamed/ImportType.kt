package unnamed

/** What a pasted link imports; the dialog receives the ordinal. */
enum class ImportType {
    PRODUCT,
    REFERENCE_VIDEO,
}
