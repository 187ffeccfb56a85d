/*
 * Lists a fixed set of features, each as an icon and tinted text. onCreateViewHolder inflates the
 * item layout and binds its three children by hand, failing fast if one is absent.
 * onBindViewHolder aligns each row's content box left, centre or right in turn by position, loads
 * the icon with Glide and sets the text in the given color.
 */
package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.R
import com.base.subscribe.bean.FeatureInfo
import com.bumptech.glide.Glide

/**
 * features is read by position and never changed here; color is an ARGB int for the item text.
 */
class FeatureAdapter(val features: List<FeatureInfo>, @ColorInt val color: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_vip_expire_feature_item, parent, false)
        // missingId holds the id being looked up, so the exception below names the first child not
        // found.
        var missingId = R.id.content_box
        val contentBox = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
        if (contentBox != null) {
            missingId = R.id.image
            val image = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
            if (image != null) {
                missingId = R.id.text
                val text = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (text != null) {
                    return BoundViewHolder(
                        this,
                        LayoutVipExpireFeatureItemBinding(view as FrameLayout, contentBox, image, text)
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = features[position]
        (holder as BoundViewHolder).apply {
            binding.run {
                val layoutParams = contentBox.layoutParams as ViewGroup.LayoutParams

                // Cycles by position: 0 and 3 go left, 1 and 4 centre, 2 and 5 right; e.g.
                // position 7 gives 1 and centres. The cast requires the box's parent to be a
                // FrameLayout.
                when (position % 3) {
                    0 -> {
                        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT
                    }

                    1 -> {
                        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                    }

                    2 -> {
                        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT
                    }
                }

                // Reassigning the params requests a new layout so the gravity change takes effect.
                contentBox.layoutParams = layoutParams

                Glide.with(root.context).load(data.icon).into(image)

                text.run {
                    setTextColor(owner.color)
                    text = data.msg
                }
            }
        }
    }

    override fun getItemCount() = features.size

}
