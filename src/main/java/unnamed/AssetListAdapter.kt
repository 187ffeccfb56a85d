/*
 * Supplies a RecyclerView with a flat list that mixes date header rows and asset cards, both drawn
 * from the public items list. getItemViewType maps each row's class to a view type,
 * onCreateViewHolder inflates the matching layout and checks every card child view, and
 * onBindViewHolder fills the row. When isSelectMode is on, each card shows a check mark whose
 * state is read from AssetSelectionManager by the adapter's type and the asset id. The adapter's
 * own code never calls a notify method, so callers that change items or isSelectMode must refresh
 * the list themselves.
 */
package unnamed

import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.UserAssetItemDTO
import com.bumptech.glide.Glide

class AssetListAdapter(
    val type: AssetType,
    val onAssetClick: UiActionLambda,
    val onSelectionChanged: AssetPageLambda
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order, where adapter position equals list index; headers and cards share the
     * one list.
     */
    val items = ArrayList<ListItem2>()
    /**
     * Read only while binding, so flipping it changes only rows that are bound afterwards.
     */
    var isSelectMode = false

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This when has no else branch, so it compiles only because DateHeader2 and AssetItemWrapper
     * cover every ListItem2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DateHeader2 -> TYPE_DATE
            is AssetItemWrapper -> TYPE_ASSET
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // Every view type other than TYPE_DATE gets the card layout.
        if (viewType != TYPE_DATE) {
            val view = inflater.inflate(R.layout.item_user_asset_card, parent, false)
            // id is updated before each lookup so that, when a lookup fails, the exception below
            // names the first missing child.
            var id = R.id.coverBox
            val coverBox = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            if (coverBox != null) {
                id = R.id.icVideoPlay
                val icVideoPlay = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (icVideoPlay != null) {
                    id = R.id.ivCover
                    val ivCover = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                    if (ivCover != null) {
                        id = R.id.ivModelIcon
                        val ivModelIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                        if (ivModelIcon != null) {
                            id = R.id.ivSelect
                            val ivSelect = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                            if (ivSelect != null) {
                                id = R.id.topMask
                                val topMask = ViewBindings.findChildViewById<View>(view, id)
                                if (topMask != null) {
                                    id = R.id.tvCornerTag
                                    val tvCornerTag = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (tvCornerTag != null) {
                                        // The card layout's root must be a ConstraintLayout, or
                                        // this cast throws ClassCastException.
                                        val root = view as ConstraintLayout
                                        val binding = ItemUserAssetCardBinding(
                                            root,
                                            coverBox,
                                            icVideoPlay,
                                            ivCover,
                                            ivModelIcon,
                                            ivSelect,
                                            topMask,
                                            tvCornerTag
                                        )
                                        return BindingViewHolder8(this, binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup returned null; for example, if ivSelect is missing, id still
            // holds R.id.ivSelect and the message shows that resource name.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }
        // With attachToRoot false, inflate returns the inflated root itself, which must be the
        // TextView cast below.
        val view = inflater.inflate(R.layout.item_user_asset_date, parent, false)
            ?: throw NullPointerException("rootView")
        val textView = view as TextView
        val binding = ItemUserAssetDateBinding(textView, textView, 8)
        return TextItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DateHeader2 -> {
                (holder as TextItemViewHolder).binding.textView.text = item.label
            }

            is AssetItemWrapper -> {
                // The holder type matches the row because both come from the same items entry
                // through getItemViewType.
                val viewHolder = holder as BindingViewHolder8
                val d: UserAssetItemDTO = item.dto
                val binding = viewHolder.binding
                val cover = binding.ivCover as ShapeableImageView
                // Clears any transition name a recycled cover view may still carry.
                ViewCompat.setTransitionName(cover, null)
                // Prefer the first non-blank watermarked image, then the first image, then the video preview.
                val preview: String = run {
                    // Case trace: if an image's first watermark yields a blank URL, it falls
                    // through to the first original image, whose URL is returned even if blank. An
                    // image with no images list, or any non-image, uses the video preview; with no
                    // video the result is an empty string.
                    if (d.isImage()) {
                        val watermark = d.image?.waterMarkImages?.firstOrNull()
                        if (watermark != null) {
                            val url = UrlUtils.pickUrl(watermark.url, watermark.thumbUrl)
                            if (url.isNotBlank()) return@run url
                        }
                        val original = d.image?.images?.firstOrNull()
                        if (original != null) {
                            return@run UrlUtils.pickUrl(original.url, original.thumbUrl)
                        }
                    }
                    d.video?.let { UrlUtils.pickUrl(it.previewImageUrl, it.previewImageThumbUrl) } ?: ""
                }
                Glide.with(cover).load(preview)
                    .placeholder(R.drawable.ic_placeholder_asset)
                    .into(cover)
                val cornerTag = binding.tvCornerTag as TextView
                // A video with duration 12 shows "12s"; images and videos with duration 0 or less
                // get empty text.
                cornerTag.setText(
                    if (d.isVideo() && d.duration() > 0) d.duration()
                        .toString() + "s" else ""
                )
                // Hidden whenever the text set just above is empty, so no tag box shows for
                // images.
                cornerTag.setVisibility(if (cornerTag.getText()
                        .isNotBlank()
                ) View.VISIBLE else View.GONE
                )
                binding.icVideoPlay.setVisibility(if (d.isVideo()) View.VISIBLE else View.GONE)
                val iconUrl: String = d.iconUrl()
                val modelIcon = binding.ivModelIcon as AppCompatImageView
                // A blank icon URL hides the model icon instead of loading it.
                if (iconUrl.isBlank()) {
                    modelIcon.setVisibility(View.GONE)
                } else {
                    modelIcon.setVisibility(View.VISIBLE)
                    // SVG icons need the PictureDrawable decode path; other URLs go through
                    // Glide's default loading.
                    if (FileDirs.isSvg(iconUrl)) {
                        // Vector icons are decoded as PictureDrawable.
                        Glide.with(modelIcon)
                            .`as`(PictureDrawable::class.java)
                            .load(iconUrl)
                            .listener(ImageRequestListener2(1))
                            .into(modelIcon)
                    } else {
                        Glide.with(modelIcon).load(iconUrl)
                            .into(modelIcon)
                    }
                }
                val select = binding.ivSelect as AppCompatImageView
                val adapter = viewHolder.adapter
                // Outside select mode the mark is hidden, and its image is left unchanged.
                select.setVisibility(if (adapter.isSelectMode) View.VISIBLE else View.GONE)
                if (adapter.isSelectMode) {
                    // Selection state is kept outside the adapter, keyed by type and asset id, so
                    // it survives view recycling and rebinding.
                    val selected: Boolean = AssetSelectionManager.isSelected(adapter.type, d.assetId)
                    select.setImageResource(if (selected) R.drawable.ic_carry_record_check else R.drawable.ic_carry_record_uncheck)
                }
                // Set again on every bind so the listener captures this row's current DTO and
                // holder, not a recycled row's old ones.
                ReportUtils.setDebouncedClickListener(binding.root,
                    UiEventLambda(
                        adapter,
                        d,
                        11,
                        viewHolder
                    )
                )
            }
        }
    }

    /**
     * These values must match the branches in getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val TYPE_DATE = 0
        private const val TYPE_ASSET = 1
    }
}
