package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

//下载原图
class PicDownloader(
    private val bean: HomeFileBean,
    private val fragment: ClawChatViewModel,
) {
    suspend fun download(onLoading: (Boolean) -> Unit) {
        val path = ClawFileCache.saveToDownloads(AppContextHolder.appContext, bean, onLoading)
        // A null or blank path counts as a failed download.
        if (path.isNullOrBlank()) fragment.effectChannel.emit(PicFailEvent(R.string.str_down_pic_fail))
        else fragment.effectChannel.emit(DownloadOk(path))
    }

}
