package unnamed

/**
 * A file the AI PPT export dialog saves: [apiExportType] is the exportType of the export call
 * (null when the server makes no such file), [extension] and [mimeType] name the saved file.
 */
enum class DownloadFormat(val apiExportType: String?, val extension: String, val mimeType: String) {
    PPTX("pptx", "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    PDF("pdf", "pdf", "application/pdf"),
    LONG_IMAGE("longImage", "png", "image/png"),
}
