/*
 * Tells the user the picture download failed, then ends the download.
 */
package unnamed

import com.solrodor.kmzs.R

/** 图片下载失败处理 **/
class DownloadFailLambda(
  private val owner: GenImageDetailPage,
) {

  fun run() {
    ToastUtils.showToast(owner.hostContext(), R.string.str_down_pic_fail)
    owner.finishDownload()
  }
}
