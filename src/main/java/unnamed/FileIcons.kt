package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.FileType

/** Picks the icon an attachment card shows for a file's type; unknown types get the default icon. */
object FileIcons {
    fun getIconRes(file: AskFile): Int = when {
        file.isPdf() -> R.drawable.ic_pdf
        file.isWord() -> R.drawable.ic_word
        file.isPpt() -> R.drawable.ic_ppt
        file.type.equals(FileType.TXT.mime, ignoreCase = true) -> R.drawable.ic_txt
        else -> R.drawable.ic_file_default
    }
}
