/*
 * Builds a focusable bubble popup that wraps its content and closes on an outside touch, exposing
 * the inflated view, model-name text and arrow image for the caller to fill and place.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.solrodor.kmzs.R

/**
 * 图片详情气泡 PopupWindow。
 * 布局:`R.layout.popup_image_detail_bubble`
 */
class ImageDetailBubblePopupWindow(context: Context) : PopupWindow(context) {

    val bubbleView: View = LayoutInflater.from(context)
        .inflate(R.layout.popup_image_detail_bubble, null)
    val tvModelName = bubbleView.findViewById<TextView>(R.id.tvModelName)
    val ivArrow: ImageView

    init {
        contentView = bubbleView
        // Looked up only after contentView is set, since it reads from that view.
        ivArrow = contentView.findViewById(R.id.iv_arrow)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // A fully transparent ColorDrawable leaves the bubble layout to draw its own background.
        setBackgroundDrawable(ColorDrawable(0))
        elevation = 0f
    }
}
