package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import androidx.appcompat.widget.AppCompatTextView

// Sets a square drawable of the given size as the start compound drawable of a text view; variant 0 first converts a PictureDrawable
class CompoundDrawableSetter(private val size: Int, private val textView: AppCompatTextView, private val variant: Int) : (Drawable) -> Unit {

    override fun invoke(drawable: Drawable) {
        // Only variant 0 converts a PictureDrawable; other variants use the drawable as given.
        when (variant) {
            0 -> {
                var d = drawable
                if (d is PictureDrawable) {
                    d = d.toBitmapDrawable(size, size)
                }
                // setCompoundDrawables uses the drawable's current bounds, so they are set first.
                // A size of 48 gives a 48x48 icon.
                d.setBounds(0, 0, size, size)
                textView.setCompoundDrawables(d, null, null, null)
                textView.compoundDrawablePadding = CoroutineLauncher.dpToPx(3)
            }
            else -> {
                drawable.setBounds(0, 0, size, size)
                textView.setCompoundDrawables(drawable, null, null, null)
                textView.compoundDrawablePadding = CoroutineLauncher.dpToPx(3)
            }
        }
    }
}
