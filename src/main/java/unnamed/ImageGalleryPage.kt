/*
 * Drives a full-screen image gallery: it builds its view binding by hand, then on create copies
 * the image list, start index and source path from static fields on ImageGalleryActivity and puts
 * a ViewPager2 over those images. The binding built in inflateBinding is stored in binding and
 * read by onCreate, onDestroy and finishGallery; while it is null, their null-safe calls skip the
 * view work. Clicks on binding.layout and binding.container and back presses go to
 * GalleryActionLambda with indexes 0, 2 and 1, and page changes go to GalleryPageChangeCallback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.ImageGalleryActivity
import com.talmevan.kitcommon.widget.StatusBar

class ImageGalleryPage : BaseViewBindingActivity2() {

    /**
     * Starting page, copied from ImageGalleryActivity.selectedIndex in onCreate and shown
     * one-based in the title.
     */
    var currentIndex = 0

    var binding: WebUrlItemBinding? = null

    /**
     * Cleared and refilled from ImageGalleryActivity.selectedImages on each onCreate, so later
     * changes to that static list do not show up here.
     */
    val images = ArrayList<Any>()

    var from = ""

    companion object {
        @JvmStatic
        fun finishGallery(page: ImageGalleryPage) {
            // footer is cast to ViewPager2, and its first child is taken as the pager's internal
            // RecyclerView; the safe cast skips the cleanup if it is not one.
            val viewPager2 = page.binding?.footer as ViewPager2?
            val recyclerView = viewPager2?.getChildAt(0) as? RecyclerView
            recyclerView?.clearOnScrollListeners()

            // supportFinishAfterTransition lets a shared-element return transition run before the
            // activity closes.
            page.activity.supportFinishAfterTransition()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_image_gallery, null, false)
        // id moves on as each lookup succeeds, so the exception below names the first missing
        // child; the root view is passed to the binding twice.
        var id = R.id.iv_back
        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivBack != null) {
            id = R.id.ivDel
            val ivDel = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivDel != null) {
                val root = view as ConstraintLayout
                id = R.id.status_bar
                val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                if (statusBar != null) {
                    id = R.id.tv_index
                    val tvIndex = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvIndex != null) {
                        id = R.id.view_pager
                        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                        if (viewPager != null) {
                            val result = WebUrlItemBinding(root, ivBack, ivDel, root, statusBar, tvIndex, viewPager, 1)
                            binding = result
                            return result
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Read from the intent extra extra_show_delete only on first access, and false when the extra
     * is absent.
     */
    val showDeleteButton: Lazy<Any?> = lazy { activity.intent.getBooleanExtra("extra_show_delete", false) }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // container is visible only when the delete extra is true.
        binding?.container?.visibility = if (showDeleteButton.value as Boolean) View.VISIBLE else View.GONE
         // The enter transition waits until it is started with startPostponedEnterTransition.
         activity.postponeEnterTransition()
        StatusBarUtils.setLightStatusBars(activity, false)

        currentIndex = ImageGalleryActivity.selectedIndex
        from = ImageGalleryActivity.lastPath
        images.clear()
        images.addAll(ImageGalleryActivity.selectedImages)

        val viewPager2 = binding?.footer as ViewPager2?
        val recyclerView = viewPager2?.getChildAt(0) as? RecyclerView
        // The item animator goes on the pager's internal RecyclerView, which is the ViewPager2's
        // first child.
        recyclerView?.itemAnimator = PageIndicatorItemAnimator(this@ImageGalleryPage)
        viewPager2?.adapter = ImageGalleryPagerAdapter(this)
        viewPager2?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // false jumps straight to the saved index without smooth scrolling; this call comes after
        // the adapter is set, so there are items to move to.
        viewPager2?.setCurrentItem(currentIndex, false)
        // The title set just after shows the start page one-based; for example, index 2 of 5
        // images reads 3/5.
        viewPager2?.registerOnPageChangeCallback(GalleryPageChangeCallback(this))
        // 设置当前索引
        (binding?.title as TextView?)?.text = "${currentIndex + 1}/${images.size}"
        binding?.layout?.setDebouncedClickListener(GalleryActionLambda(this, 0))
        // Back presses run the same lambda type with index 1 and a null argument, and the callback
        // is tied to the activity's lifecycle.
        activity.onBackPressedDispatcher.addCallback(activity) { GalleryActionLambda(this@ImageGalleryPage, 1).invoke(null) }
        binding?.container?.setDebouncedClickListener(GalleryActionLambda(this, 2))
    }


    override fun onDestroy(owner: LifecycleOwner) {
        val viewPager2 = binding?.footer as ViewPager2?
        val recyclerView = viewPager2?.getChildAt(0) as? RecyclerView
        // Scroll listeners are cleared before super.onDestroy, as in finishGallery.
        recyclerView?.clearOnScrollListeners()
        super.onDestroy(owner)
    }

}
