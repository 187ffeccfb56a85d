package unnamed

/** Export of a slides document; [value] is the exportType the export call sends and reads. */
enum class ExportFormat(val value: String) {
    PPTX("pptx"),
    PDF("pdf"),
    IMAGES("images"),
}
