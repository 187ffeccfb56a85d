package unnamed

import java.io.File

/**
 * 打开文件操作
 * @property file 要打开的文件
 */
data class OpenFileAction(val file: File) : ShareAction() {
    /**
     * Replaces the default data-class string with an "Open(...)" form.
     */
    override fun toString(): String = "Open(file=$file)"
}
