/*
 * Lists the accepted MIME types and classifies HomeFileBean entries as video, audio or media.
 * getValidTypes builds the allowed list from the FileType enum. The extension checks look at the
 * MIME prefix first and fall back to the lowercased file-name extension. strToFileType maps a MIME
 * string to the integer code that isMediaFile compares against 1.
 */
package com.solrodor.kmzs.bean

/** The file kinds a chat accepts, each with its MIME type. */
enum class FileType(val mime: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    WEBP("image/webp"),
    PDF("application/pdf"),
    DOC("application/msword"),
    DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    PPT("application/vnd.ms-powerpoint"),
    PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    CSV("text/csv"),
    XLS("application/vnd.ms-excel"),
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    MD("text/markdown"),
    MP3("audio/mpeg"),
    WAV("audio/wav"),
    EPUB("application/epub+zip"),
    HTML("text/html"),
    TXT("text/plain")
}

fun getValidTypes(): MutableList<String> {
    val validTypes = mutableListOf(
        "image/*",
        FileType.JPEG.mime,
        FileType.PNG.mime,
        FileType.WEBP.mime,
        FileType.PDF.mime,
        FileType.DOC.mime,
        FileType.DOCX.mime,
        FileType.PPT.mime,
        FileType.PPTX.mime,
        FileType.CSV.mime,
        FileType.XLS.mime,
        FileType.XLSX.mime,
        FileType.MD.mime,
        FileType.MP3.mime,
        FileType.WAV.mime,
        FileType.EPUB.mime,
        FileType.HTML.mime,
        FileType.TXT.mime
    )
    return validTypes
}

fun HomeFileBean.isVideoFile(): Boolean {
    val mime = mFileType ?: ""
    if (mime.startsWith("video/")) return true
    // Locale.ROOT keeps lowercasing the same under any device locale. A null name becomes empty
    // and matches no extension. For example, "CLIP.MOV" with a null MIME type gives true.
    val ext = (mFileName ?: "").lowercase(java.util.Locale.ROOT)
    return ext.endsWith(".mp4") || ext.endsWith(".mov") || ext.endsWith(".webm") ||
        ext.endsWith(".avi") || ext.endsWith(".mkv") || ext.endsWith(".m4v") || ext.endsWith(".3gp")
}

fun HomeFileBean.isAudioFile(): Boolean {
    val mime = mFileType ?: ""
    if (mime.startsWith("audio/")) return true
    val ext = (mFileName ?: "").lowercase(java.util.Locale.ROOT)
    return ext.endsWith(".mp3") || ext.endsWith(".wav") || ext.endsWith(".m4a") ||
        ext.endsWith(".aac") || ext.endsWith(".ogg") || ext.endsWith(".flac") ||
        ext.endsWith(".wma") || ext.endsWith(".amr")
}

/**
 * Audio files do not count as media here.
 */
fun HomeFileBean.isMediaFile(): Boolean {
    return this.type == 1 || this.isImage() || this.isVideoFile()
}

/**
 * For example, "image/png" gives 1, while "application/pdf" or an empty string gives 2.
 */
fun String.strToFileType(): Int {
    return if (startsWith("image/")) 1 else 2
}
