package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Image load listener; [type] selects which [owner] it reports to.
 */
class RequestListenerAdapter<T : Any>(val type: Int, val owner: Any) : RequestListener<T> {

	/**
	 * Types 2 and 3 return false; only the dialog type returns true. (Types 0 and 1, which no file
	 * builds, are in RequestListenerAdapterUnwired.)
	 */
	override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
		when (type) {
			2 -> return false
			3 -> {
				val ivBottomMask: View = (owner as ImagePreviewViewHolder).binding.ivBottomMask
				ivBottomMask.visibility = View.VISIBLE
				return false
			}
			else -> {
				// Every type above 3 assumes the owner is a HomeRecommendDialog. Any other owner
				// throws ClassCastException.
				val dialog = owner as HomeRecommendDialog
				// The request is cleared and the dialog dismissed only while it is attached,
				// accepting state loss.
				if (dialog.isAdded) {
					dialog.pendingRequest = null
					dialog.dismissAllowingStateLoss()
				}
				return true
			}
		}
	}

	/**
	 * The bitmap type 2 sets the image itself and returns true. Drawable types return false.
	 */
	override fun onResourceReady(resource: T, model: Any, target: Target<T>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
		when (type) {
			2 -> {
				onBitmapReady(resource as Bitmap, model, dataSource)
				return true
			}
			3 -> {
				onDrawableReady(resource as Drawable, model, dataSource)
				return false
			}
			else -> {
				onDrawableReady(resource as Drawable, model, dataSource)
				return false
			}
		}
	}

	/**
	 * Expects the image detail page's holder (BindingViewHolder5), whose photo view gets the
	 * bitmap.
	 */
	fun onBitmapReady(bitmap: Bitmap, model: Any, dataSource: DataSource): Boolean {
		when (type) {
			else -> {
				(owner as BindingViewHolder5).binding.photoView.setImageBitmap(bitmap)
				return true
			}
		}
	}

	fun onDrawableReady(drawable: Drawable, model: Any, dataSource: DataSource): Boolean {
		when (type) {
			3 -> {
				val ivBottomMask: View = (owner as ImagePreviewViewHolder).binding.ivBottomMask
				// Success hides the bottom mask, while the failure path shows it.
				ivBottomMask.visibility = View.GONE
				return false
			}
			else -> {
				val dialog = owner as HomeRecommendDialog
				// The imageShown flag makes onImageShown fire at most once per dialog.
				if (dialog.isAdded && !dialog.imageShown) {
					dialog.imageShown = true
					dialog.onImageShown?.invoke()
				}
				return false
			}
		}
	}
}
