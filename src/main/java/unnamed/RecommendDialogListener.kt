/*
 * Shows HomeRecommendDialog once its image has loaded through Glide. onResourceReady stops when
 * isAllowed returns false, when the fragment manager has saved its state, or when a dialog with
 * the same tag is already shown. Otherwise it hands the bean and the dismiss callback to a new
 * dialog.
 */
package unnamed

import android.graphics.drawable.Drawable

import androidx.fragment.app.FragmentManager

import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class RecommendDialogListener(
        val isAllowed: () -> Boolean,
        val fragmentManager: FragmentManager,
        val bean: HomePreChildObj,
        val onDismiss: () -> Unit
    ) : RequestListener<Drawable> {
        /**
         * Returning true keeps Glide from passing the failure on to the target, so a failed image
         * shows no dialog.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if (!isAllowed()) {
                return true
            }
            val fm = fragmentManager
            // Showing the dialog after state is saved would throw on commit.
            if (fm.isStateSaved) {
                return true
            }
            if (fm.findFragmentByTag("HomeRecommendDialog") != null) {
                return true
            }
            val recommend = bean
            val onDismissCallback = onDismiss
            runCatching {
                HomeRecommendDialog().apply {
                    this.recommend = recommend
                    this.onDismiss = onDismissCallback
                }.show(fm, "HomeRecommendDialog")
            }
            // Returning true also stops Glide from setting the drawable on the target.
            return true
        }
    }
