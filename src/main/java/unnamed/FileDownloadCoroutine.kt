package unnamed

import java.io.File

/**
 * 下载文件：先写入同目录下的 .tmp 临时文件，再重命名为目标文件。
 *
 * @param targetFile 目标文件
 * @param url 下载地址
 * @param name 未使用
 * @return 成功时返回目标文件（重命名失败时返回临时文件），失败返回 null
 */
suspend fun downloadFile(targetFile: File, url: String, name: String): File? =
    runCatching {
        // Any failure in the request, copy or rename step is caught and yields null.
        val body = Net.instance.apiService()
            .downloadFileFromUrl(url, 0)
        // Writing to a .tmp sibling keeps partial downloads off the target name.
        val tmp = File(targetFile.parentFile, "${targetFile.name}.tmp")
        body!!.byteStream().use { input ->
            tmp.outputStream().use { output -> input.copyTo(output) }
        }
        // If the rename fails, the completed .tmp file is returned instead.
        if (tmp.renameTo(targetFile)) targetFile else tmp
    }.getOrNull()
