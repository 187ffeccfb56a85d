/*
 * Builds the AskFile list sent with slides from SlidesSendOptions and maps file names to mime
 * types. Local files take precedence: if any exist, only they are converted and the image URLs and
 * remote files are ignored. Otherwise blank image URLs are skipped, and attachments with no url,
 * name or local path are dropped.
 */
package unnamed

import com.solrodor.kmzs.bean.FileType
import java.util.ArrayList
import java.util.Locale

object MediaItemUtils {
    @JvmStatic
    fun buildMediaItems(options: SlidesSendOptions): ArrayList<AskFile> {
        val localFiles = options.localFiles
        if (!localFiles.isEmpty()) {
            val arrayList = ArrayList<AskFile>(localFiles.size)
            for (it in localFiles) {
                arrayList.add(toMediaItem(it))
            }
            return arrayList
        }
        // Images come first in the result, in their given order, each typed as JPEG whatever its
        // URL.
        val arrayList2 = ArrayList<AskFile>()
        for (next in options.images) {
            if (!next.isBlank()) {
                val askFile = AskFile()
                askFile.url = next
                askFile.type = FileType.JPEG.mime
                askFile.kind = 1
                arrayList2.add(askFile)
            }
        }
        for (next2 in options.files) {
            if (!next2.url.isBlank() || !next2.name.isBlank() || !next2.localPath.isBlank()) {
                arrayList2.add(toMediaItem(next2))
            }
        }
        return arrayList2
    }

    // Maps the file name's extension to a mime type, or "" when it is unknown.
    @JvmStatic
    fun mimeTypeOf(fileName: String): String {
        // Example: "Report.Final.PDF" yields "pdf"; a name with no dot yields the whole name
        // lowercased.
        val lowerCase = fileName.substringAfterLast('.').lowercase(Locale.ROOT)
        return when (lowerCase) {
            "md" -> FileType.MD.mime
            "csv" -> FileType.CSV.mime
            "doc" -> FileType.DOC.mime
            "gif" -> "image/gif"
            "jpg", "jpeg" -> FileType.JPEG.mime
            "pdf" -> FileType.PDF.mime
            "png" -> FileType.PNG.mime
            "ppt" -> FileType.PPT.mime
            "txt" -> FileType.TXT.mime
            "xls" -> FileType.XLS.mime
            "docx" -> FileType.DOCX.mime
            "pptx" -> FileType.PPTX.mime
            "webp" -> FileType.WEBP.mime
            "xlsx" -> FileType.XLSX.mime
            else -> ""
        }
    }

    @JvmStatic
    fun toMediaItem(attachment: SlidesAttachment): AskFile {
        val askFile = AskFile()
        askFile.name = attachment.name
        askFile.url = attachment.url
        askFile.localPath = attachment.localPath
        // An explicit type wins; otherwise the type is inferred from the name's extension.
        askFile.type = if (attachment.type.isBlank()) mimeTypeOf(attachment.name) else attachment.type
        askFile.kind = 1
        return askFile
    }
}
