package com.solrodor.kmzs.business.claw

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import com.solrodor.kmzs.bean.HomeFileBean
import java.lang.ref.WeakReference
import unnamed.AiPptArgsFactory
import unnamed.BaseViewBindingActivity
import unnamed.BaseViewBindingActivity2
import unnamed.ClawMediaDetailController

/**
 * Full-screen pager over the images and videos of a claw conversation. The items are handed over
 * in [sMediaItems]; the screen is run by [ClawMediaDetailController].
 */
class ClawMediaDetailActivity : BaseViewBindingActivity() {

    companion object {
        const val EXTRA_INITIAL_POSITION = "key_pos"
        const val EXTRA_IS_SHARED_TRANSITION = "key_has_shared"

        /** The media of the opened conversation, replaced on each open. */
        @JvmField
        val sMediaItems = ArrayList<HomeFileBean>()

        @JvmField
        var sInstance: WeakReference<Activity> = WeakReference(null)

        /** Opens the pager at [item] among the viewable [mediaList]; [sharedElement] animates in. */
        @JvmStatic
        fun openMediaDetail(
            context: Activity,
            sharedElement: ImageView?,
            mediaList: List<HomeFileBean>,
            item: HomeFileBean,
        ) {
            AiPptArgsFactory.openMediaDetail(context, sharedElement, mediaList, item)
        }

        @JvmStatic
        fun start(context: Activity, sharedElement: ImageView?, mediaList: List<HomeFileBean>, item: HomeFileBean) {
            openMediaDetail(context, sharedElement, mediaList, item)
        }

        @JvmStatic
        fun finishCurrent() {
            val activity = sInstance.get()
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) activity.finish()
        }
    }

    override fun getTask(): BaseViewBindingActivity2 = ClawMediaDetailController()

    override fun getViewModel(): ViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        sInstance = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (sInstance.get() === this) sInstance.clear()
        super.onDestroy()
    }
}
