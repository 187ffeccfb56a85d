package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

// Moved out of RequestListenerAdapter: types 0 (ResultPage) and 1 (ImagePreview), which no file
// constructs; they need ResultPage, ResultImageLayoutListener and ImagePreview, which no file
// holds. Kept here unchanged, out of the build.
object RequestListenerAdapterUnwired {

	fun onLoadFailed(type: Int, owner: Any): Boolean {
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
		}
		return false
	}

	fun <T : Any> onResourceReady(type: Int, owner: Any, resource: T, model: Any, dataSource: DataSource): Boolean {
		when (type) {
			0 -> {
				onDrawableReady(resource as Drawable, model, dataSource)
				return false
			}
			1 -> {
				onBitmapReady(resource as Bitmap, model, dataSource)
				return true
			}
		}
		return false
	}

	fun onBitmapReady(type: Int, owner: Any, bitmap: Bitmap): Boolean {
		when (type) {
			1 -> {
				val preview = owner as ImagePreview
				preview.binding().ivPreview.setImageBitmap(bitmap)
				preview.onLoadFinished()
				return true
			}
		}
		return false
	}

	fun onDrawableReady(type: Int, owner: Any, drawable: Drawable): Boolean {
		when (type) {
			0 -> {
				val page = owner as ResultPage
				val ivResultImage: View = page.binding().ivResultImage
				ivResultImage.addOnLayoutChangeListener(ResultImageLayoutListener(0, page))
				return false
			}
		}
		return false
	}
}
