package unnamed

import android.graphics.Bitmap
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView

/**
 * 异步加载预览图的回调：卡片仍对应发起加载时的 tag 时才显示图片。
 *
 *   - requestTag  : 发起加载时快照的 tag
 *   - cardView    : 要更新 UI 的卡片视图
 *   - photoCode   : 随图片一起交给卡片的编号字串
 */
class BitmapLoadCallback(
    private val requestTag: String,
    private val cardView : MermaidCardView,
    private val photoCode: String
) : (Bitmap, Int) -> Unit {
    override fun invoke(bitmap: Bitmap, extra: Int) {
        // The card may have been rebound to another code during loading, so a stale bitmap is
        // dropped.
        if (requestTag == cardView.code) cardView.showImage(bitmap, photoCode)
    }
}
