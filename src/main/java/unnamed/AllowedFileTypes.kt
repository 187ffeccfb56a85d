package unnamed

import com.solrodor.kmzs.bean.FileType

/**
 * Documents the slides chat accepts as references: the file kinds MediaItemUtils.mimeTypeOf maps
 * for slides attachments, by extension and by MIME type (images go through the picture picker).
 */
object AllowedFileTypes {
    val extensions: Set<String> = setOf("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "csv", "md", "txt")

    val mimeTypes: Array<String> = arrayOf(
        FileType.PDF.mime,
        FileType.DOC.mime,
        FileType.DOCX.mime,
        FileType.PPT.mime,
        FileType.PPTX.mime,
        FileType.XLS.mime,
        FileType.XLSX.mime,
        FileType.CSV.mime,
        FileType.MD.mime,
        FileType.TXT.mime,
    )
}
