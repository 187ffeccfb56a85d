/*
 * Opens the image detail screen for one generated-image chat entry, using a shared-element
 * transition. The lists and the current content go to ImageDetailActivity through its static
 * fields, which are filled before the launch. Only the position and short strings travel as intent
 * extras. If the clicked url is not among the shown, successful images, the method shows a failure
 * toast and does not navigate.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageChatContent
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.generate.image.widget.WaterImageView

object ImageDetailLauncher {

    /**
     * 图片点击 & 查看逻辑
     */
    fun openImageDetail(
        context: Activity,
        imageView: WaterImageView,
        modelIconView: ImageView,
        chatContent: GenImageChatContent,
        url: String,
        parentPos: Int,
        from: String,
        key_report_source: String?
    ) {
        ImageDetailActivity.sharedView = modelIconView
        // The list is cleared on every call so reference pictures from an earlier open do not
        // remain. It stays empty when referPics is null or empty.
        ImageDetailActivity.selectedList.clear()
        if (!chatContent.referPics.isNullOrEmpty()) {
            ImageDetailActivity.selectedList.addAll(chatContent.referPics)
        }
        // imgList refers to the same list as ImageDetailActivity.imageList, so clearing and adding
        // here change the activity's list directly.
        val imgList: MutableList<GenImageEntry> = ImageDetailActivity.imageList
        imgList.clear()
        for (item in chatContent.genImageEntries) {
            val r = item
            // Only shown, successful entries are kept, so pos indexes this filtered list. With
            // entries A ok, B failed and C ok, clicking C gives pos 1.
            if (r.mIsShow && r.isSuccess()) {
                imgList.add(r)
            }
        }
        var pos = -1
        val totalList: List<GenImageEntry> = ImageDetailActivity.imageList
        // The loop does not break, so if the url appears more than once, the last match sets pos.
        for ((index, item) in totalList.withIndex()) {
            if (item.image == url) {
                pos = index
            }
        }
        // pos stays -1 when nothing matches or the list is empty. In that case the icon's alpha is
        // restored and the toast replaces navigation.
        if (totalList.isNullOrEmpty() || pos < 0 || pos >= totalList.size) {
            modelIconView.alpha = 1f
            ToastHelper.showToast(context, R.string.str_down_pic_fail)
            return
        }
        ImageDetailActivity.currentContent = chatContent


        // The non-null assertion throws if the clicked view has no transition name, so callers
        // must set one.
        val transitionName = ViewCompat.getTransitionName(imageView)!!
        val transitionActivityOptions =
            ActivityOptionsCompat.makeSceneTransitionAnimation(context, imageView, transitionName)
        val intent = Intent(context, ImageDetailActivity::class.java).apply {
            putExtra("key_pos", pos)
            putExtra("key_parent_pos", parentPos)
            putExtra("key_form", from)
            // The report source is added only when it is non-null and not blank.
            if (key_report_source?.isNotBlank() == true) {
                putExtra("key_report_source", key_report_source)
            }
        }
        ContextCompat.startActivity(context, intent, transitionActivityOptions.toBundle())
    }
}
