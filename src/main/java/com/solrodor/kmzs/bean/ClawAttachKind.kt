/*
 * Sorts an attachment into a broad kind using its MIME type and file name, and maps each kind to
 * an icon and a label resource. from checks MIME prefixes first, then exact MIME strings, and only
 * then the file extension, ending at OTHER. formatTypeLabelRes takes a separate path: it reduces
 * the MIME subtype, or else the extension, to a few fixed image and video tokens, and otherwise
 * reuses the broad label from from.
 */
package com.solrodor.kmzs.bean

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.solrodor.kmzs.R
import java.util.Locale

/**
 * 附件类型（**与 [HomeFileBean.mFileType] 的 MIME 分开**）。
 *
 * 本枚举是文件附件语义下的**大类**：将形态各异的 MIME 归到固定类别——
 * [TEXT]、[WORD]、[EXCEL]、[PDF]、[PPT]、[IMAGE]、[VIDEO]、[AUDIO]、[OTHER]（不支持/无法识别）。
 *
 * 未列入的类型，无论后缀 /MIME 如何一概视为未知（不支持）。
 *
 * **与 [HomeFileBean.clawFormatTypeLabelRes] 关系**：更细的格式标签（如 JPG / PNG / MP4）有独立
 * `str_claw_file_type_*` 资源与 MIME/扩展名映射，见 [formatTypeLabelRes]；
 * 本枚举只作**大类**，用于图标与是否支持。
 *
 * 判定另见 [from]（MIME 优先，再退回扩展名）。
 */
enum class ClawAttachKind {
    /** 纯文本、`html` / `markdown` 等；[ClawAttachKind.from] 中 MIME 优先，后缀仅作 MIME 无法识别时的补救 */
    TEXT,

    /** 文字处理文档（doc / docx 等 MIME 或后缀） */
    WORD,

    /** 表格（xls / xlsx 及 csv；**不含 vcf**） */
    EXCEL,

    PDF,

    /** 演示（ppt / pptx） */
    PPT,

    IMAGE,
    VIDEO,
    AUDIO,

    /**
     * **未知 / 不支持**：MIME 未命中上列规则且后缀也无法映射时回落到本类型（默认图标、
     * [isSupported] 为 false）。
     */
    OTHER;

    @DrawableRes
    fun getIconRes(): Int = when (this) {
        TEXT -> R.drawable.ic_claw_file_text_img
        WORD -> R.drawable.ic_claw_file_doc_img
        EXCEL -> R.drawable.ic_claw_file_excel_img
        PDF -> R.drawable.ic_claw_file_pdf_img
        PPT -> R.drawable.ic_claw_file_ppt_img
        IMAGE -> R.drawable.ic_claw_file_pic_img
        VIDEO -> R.drawable.ic_claw_file_video_img
        AUDIO -> R.drawable.ic_claw_file_audio_img
        OTHER -> R.drawable.ic_claw_file_default_img
    }

    /**
     * This broad label is what formatTypeLabelRes falls back to when no specific format token
     * matches.
     */
    @StringRes
    fun getTypeLabelRes(): Int = when (this) {
        TEXT -> R.string.str_claw_file_type_text
        WORD -> R.string.str_claw_file_type_word
        EXCEL -> R.string.str_claw_file_type_excel
        PDF -> R.string.str_claw_file_type_pdf
        PPT -> R.string.str_claw_file_type_ppt
        IMAGE -> R.string.str_claw_file_type_image
        VIDEO -> R.string.str_claw_file_type_video
        AUDIO -> R.string.str_claw_file_type_audio
        OTHER -> R.string.str_claw_file_type_generic
    }

    /** 图片或视频 */
    fun isMedia(): Boolean = this == IMAGE || this == VIDEO

    /** 除 **未知 / OTHER** 外均视为支持 */
    fun isSupported(): Boolean = this != OTHER

    companion object {
        /**
         * A null or blank mime becomes an empty string that matches no rule, so the file name
         * alone decides; for example, (null, "a.MP3") gives AUDIO.
         */
        fun from(mime: String?, fileName: String?): ClawAttachKind {
            val m = mime.orEmpty().trim().lowercase()
            // Prefix checks run first, so any image/, video/ or audio/ subtype is accepted, even
            // one missing from the extension list, such as image/svg+xml.
            if (m.startsWith("image/")) return IMAGE
            if (m.startsWith("video/")) return VIDEO
            if (m.startsWith("audio/")) return AUDIO
            // Only exact matches count here, so a MIME with parameters, such as "text/plain;
            // charset=utf-8", matches none and falls through to the extension check.
            when (m) {
                "application/pdf" -> return PDF
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                -> return WORD
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/csv",
                -> return EXCEL
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                -> return PPT
                "text/html", "text/markdown", "text/x-markdown" -> return TEXT
                "text/plain" -> return TEXT
            }
            return fromExtension(fileName)
        }

        private fun fromExtension(fileName: String?): ClawAttachKind {
            val ext = extensionOf(fileName)
            // A name with no dot, or one ending in a dot, has no extension and is classed as
            // OTHER.
            if (ext.isBlank()) return OTHER
            return when (ext) {
                "pdf" -> PDF
                "doc", "docx" -> WORD
                "xls", "xlsx", "csv" -> EXCEL
                "ppt", "pptx" -> PPT
                "txt", "html", "htm", "md", "markdown" -> TEXT
                "png", "jpg", "jpeg", "gif", "webp", "bmp", "heic" -> IMAGE
                "mp4", "mov", "webm", "m4v", "mkv", "avi", "3gp" -> VIDEO
                "mp3", "m4a", "wav", "aac", "ogg", "flac", "wma", "amr" -> AUDIO
                else -> OTHER
            }
        }

        private fun extensionOf(fileName: String?): String {
            // Any directory part is dropped for either separator, so a dot in a folder name is not
            // taken as the extension; "dir.v2/readme" yields "readme".
            val n = fileName.orEmpty().substringAfterLast('/').substringAfterLast('\\')
            val e = n.substringAfterLast('.').lowercase(Locale.ROOT)
            // substringAfterLast returns the whole name when it has no dot, so a result equal to
            // the name means there is no extension; "README" gives "" while "a.Tar.GZ" gives "gz".
            return if (e.isBlank() || e == n.lowercase(Locale.ROOT)) "" else e
        }

        private fun formatToken(mime: String?, fileName: String?): String? {
            // 「主子类型」中的子类型，供格式标签与退回后缀用
            val raw = mime.orEmpty().trim().lowercase(Locale.ROOT)
            // This keeps the subtype without parameters, so "image/JPEG; q=1" becomes "jpeg". An
            // empty MIME leaves "", which tokenOf rejects, and the extension then decides.
            val sub = raw.substringAfter('/').substringBefore(';').trim()
            return tokenOf(sub) ?: tokenOf(extensionOf(fileName))
        }

        /**
         * 格式副标：若 [mime] 的子类型（或退回到文件后缀）为常见图片/视频格式，用固定文案
         * （JPG / PNG / GIF / WEBP / MP4 / MOV）；否则**退回**到 [from] 的大类文案。
         */
        @StringRes
        fun formatTypeLabelRes(mime: String?, fileName: String?): Int {
            // The token can come from the file name even when the MIME names a different type:
            // mime application/pdf with name x.png gives the PNG label, while from returns PDF.
            when (formatToken(mime, fileName)) {
                "jpg" -> return R.string.str_claw_file_type_jpg
                "png" -> return R.string.str_claw_file_type_png
                "gif" -> return R.string.str_claw_file_type_gif
                "webp" -> return R.string.str_claw_file_type_webp
                "mp4" -> return R.string.str_claw_file_type_mp4
                "mov" -> return R.string.str_claw_file_type_mov
                else -> { }
            }
            // Formats with no token, such as heic images, get the broad kind label.
            return from(mime, fileName).getTypeLabelRes()
        }

        // 把 MIME 子类型/后缀规整为固定格式标记之一；未命中返回 null
        private fun tokenOf(raw: String): String? {
            return when (raw) {
                "jpeg", "pjpeg", "jpg" -> "jpg"
                "png", "x-png" -> "png"
                "gif" -> "gif"
                "webp" -> "webp"
                "mp4" -> "mp4"
                "quicktime", "mov" -> "mov"
                else -> null
            }
        }
    }
}
