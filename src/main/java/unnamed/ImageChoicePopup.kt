/*
 * Popup with photo, camera and local-file choices: init inflates the layout, binds its three text
 * views and shows only the choices the navigation type allows. On a debounced tap it dismisses
 * itself before passing onChoice 0 for photo, 1 for camera or 2 for local file.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R

/**
 *获取图片
 */
class ImageChoicePopup(context: Context, navigationType: Int, val onChoice: (Int) -> Unit) :
    PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_choice_img_layout, null, false)
        // id of the view currently being looked up, reported if it is missing
        var id = R.id.tvCamera
        // A missing view ends this block with null, and the elvis below throws.
        val binding = run {
            val tvCamera = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            id = R.id.tvLocalFile
            val tvLocalFile = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            id = R.id.tvPhoto
            val tvPhoto = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run null
            PopupChoiceImgLayoutBinding(view as FrameLayout, tvCamera, tvLocalFile, tvPhoto, 15)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        contentView = binding.root
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        elevation = 6.dpToPx().toFloat()
        setBackgroundDrawable(null)
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        // Type 1 keeps all three choices visible; type 2 shows photo and camera only, type 3 local
        // file only, and any other value hides all three.
        if (navigationType != 1) {
            binding.tvPhoto.isVisible = navigationType == 2
            binding.tvCamera.isVisible = navigationType == 2
            binding.tvLocalFile.isVisible = navigationType == 3
        }

        binding.tvPhoto.setDebouncedClickListener {
            dismiss()
            onChoice.invoke(0)
        }
        binding.tvCamera.setDebouncedClickListener {
            dismiss()
            onChoice.invoke(1)
        }
        binding.tvLocalFile.setDebouncedClickListener {
            dismiss()
            onChoice.invoke(2)
        }
    }

}
