package unnamed

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

//下载原图
class PicDownloader(
    private val bean: HomeFileBean,
    private val chatViewModel: ClawChatViewModel,
) : suspend (ClawChatViewModel) -> Unit {

    /** Runs as the view model's task: the loading dialog shows while the file downloads. */
    override suspend fun invoke(viewModel: ClawChatViewModel) = download { loading ->
        viewModel.effectChannel.trySend(if (loading) ShowLoadingEvent else HideLoadingEvent)
    }
    suspend fun download(onLoading: (Boolean) -> Unit) {
        val path = ClawFileCache.saveToDownloads(AppContextHolder.appContext, bean) { onLoading(true) }
        // The loading shown once the download started ends with the save.
        onLoading(false)
        // A null or blank path counts as a failed download.
        if (path.isNullOrBlank()) chatViewModel.effectChannel.emit(PicFailEvent(R.string.str_down_pic_fail))
        else chatViewModel.effectChannel.emit(DownloadOk(path))
    }

}
