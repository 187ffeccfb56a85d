/*
 * Shows the image stored in the shared companion field currentMedia inside a
 * PerspectiveCropImageView, with back and confirm buttons. onCreate makes the status bar
 * transparent and lays content under it. It then builds the view binding by hand, looking up each
 * required view in turn and returning as soon as all five are found. If any lookup fails, it
 * throws and names the missing view. currentMedia must be assigned before the activity starts, or
 * the crop view is left empty. Both clicks go to EditImageClickListener, separated by its second
 * argument.
 */
package com.media.picker.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.media.picker.R
import com.media.picker.bean.ImageMedia
import com.talmevan.kitcommon.widget.StatusBar
import com.media.picker.widget.crop.PerspectiveCropImageView
import unnamed.ActivityEditImageBinding
import unnamed.EditImageClickListener

/**
 * 图片编辑页
 */
class EditImageMediaActivity : AppCompatActivity() {

    companion object {
        var currentMedia: ImageMedia? = null
    }

    lateinit var viewBinding: ActivityEditImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置沉浸式状态栏
        val window = window
        // Clearing the translucent flag and drawing the system bar background lets statusBarColor
        // apply. LAYOUT_FULLSCREEN puts content under the bar, and LIGHT_STATUS_BAR switches the
        // status bar icons to dark.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT

        val view = layoutInflater.inflate(R.layout.activity_edit_image, null, false)
        // id always holds the id being looked up, so when a lookup returns null it names the
        // missing view for the exception below.
        var id = R.id.back
        val back = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (back != null) {
            id = R.id.confirm
            val confirm = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (confirm != null) {
                id = R.id.ivClipResult
                val ivClipResult = ViewBindings.findChildViewById<PerspectiveCropImageView>(view, id)
                if (ivClipResult != null) {
                    id = R.id.status_bar
                    val statusBar = ViewBindings.findChildViewById<StatusBar>(view, id)
                    if (statusBar != null) {
                        id = R.id.topArea
                        val topArea = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                        if (topArea != null) {
                            viewBinding = ActivityEditImageBinding(
                                view as ConstraintLayout,
                                back,
                                confirm,
                                ivClipResult,
                                statusBar,
                                topArea
                            )
                            setContentView(viewBinding.root)

                            // currentMedia is static, so it survives this activity and is shared
                            // with whatever code set it. When it is null, nothing is loaded.
                            currentMedia?.apply {
                                Glide.with(this@EditImageMediaActivity)
                                    .load(uri)
                                    .into(viewBinding.ivClipResult)
                            }

                            viewBinding.back.setOnClickListener(EditImageClickListener(this, 0))

                            viewBinding.confirm.setOnClickListener(EditImageClickListener(this, 1))
                            return
                        }
                    }
                }
            }
        }
        // This point is only reached when one of the nested lookups returned null; the successful
        // path returns early.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
