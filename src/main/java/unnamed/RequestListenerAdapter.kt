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
	 * Type 0 waits for the next layout before acting. Types 0 to 3 return false; only the dialog
	 * type returns true.
	 */
	override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
		when (type) {
			0 -> {
				val page = owner as ResultPage
				val ivResultImage: View = page.binding().ivResultImage
				ivResultImage.addOnLayoutChangeListener(ResultImageLayoutListener(0, page))
				return false
			}
			1 -> {
				(owner as ImagePreview).onLoadFinished()
				return false
			}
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
	 * Bitmap types 1 and 2 set the image themselves and return true. Drawable types return false.
	 */
	override fun onResourceReady(resource: T, model: Any, target: Target<T>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
		when (type) {
			0 -> {
				onDrawableReady(resource as Drawable, model, dataSource)
				return false
			}
			1 -> {
				onBitmapReady(resource as Bitmap, model, dataSource)
				return true
			}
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
	 * Type 1 also ends the preview's loading. Every other type expects a BitmapImageItem owner.
	 */
	fun onBitmapReady(bitmap: Bitmap, model: Any, dataSource: DataSource): Boolean {
		when (type) {
			1 -> {
				val preview = owner as ImagePreview
				preview.binding().ivPreview.setImageBitmap(bitmap)
				preview.onLoadFinished()
				return true
			}
			else -> {
				(owner as BitmapImageItem).binding.ivImage.setImageBitmap(bitmap)
				return true
			}
		}
	}

	fun onDrawableReady(drawable: Drawable, model: Any, dataSource: DataSource): Boolean {
		when (type) {
			0 -> {
				val page = owner as ResultPage
				val ivResultImage: View = page.binding().ivResultImage
				ivResultImage.addOnLayoutChangeListener(ResultImageLayoutListener(0, page))
				return false
			}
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
