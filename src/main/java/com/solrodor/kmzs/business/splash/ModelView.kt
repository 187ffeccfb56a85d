/*
 * Inflates the privacy model item layout into this frame and exposes its icon and name views
 * through viewBinding. It throws at construction if either view is missing.
 */
package com.solrodor.kmzs.business.splash

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import unnamed.PrivacyModelItemBinding

/**
 * 模型展示View
 */
class ModelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, 0) {

    var viewBinding: PrivacyModelItemBinding

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_privacy_model_item, this, false)
        addView(root)

        // Assigned only here, so viewBinding is set before any caller can use the view.
        viewBinding = bindViews(root)

    }

    // 逐个查找子 View，缺失时抛出带资源名的异常
    private fun bindViews(root: View): PrivacyModelItemBinding {
        // Looks up icon first, then name. missingId names whichever lookup failed first.
        var missingId = R.id.icon
        val icon = ViewBindings.findChildViewById<ShapeableImageView>(root, missingId)
        if (icon != null) {
            missingId = R.id.name
            val name = ViewBindings.findChildViewById<AppCompatTextView>(root, missingId)
            if (name != null) {
                // The layout root must be a LinearLayoutCompat, or this cast throws.
                return PrivacyModelItemBinding(root as LinearLayoutCompat, icon, name)
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
