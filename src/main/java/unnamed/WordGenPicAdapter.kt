/*
 * Shows a list of image-generation models in a RecyclerView. Each row gets a name, a logo, a
 * per-image point cost, a description with an info dialog, a usage count, a new or hot badge, and
 * a selected state. Rows are read from models, which callers refill through allModels.
 * selectedModels decides which rows are marked selected. boundHolders tracks holders from bind
 * until they are recycled. Item taps go to a ClickDispatcher built with the adapter and the row's
 * model.
 */
package unnamed

import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.WordGenPicModel
import com.solrodor.kmzs.widget.SpanTvView

class WordGenPicAdapter(
    val onModelClick: ModelPickerItemClick,
) : RecyclerView.Adapter<WordGenPicViewHolder>() {

    /**
     * Declared as a read-only List but created as an ArrayList, which allModels exposes through a
     * cast.
     */
    val models: List<WordGenPicModel> = ArrayList<WordGenPicModel>()

    /**
     * A row is marked selected when this list contains its model by equals(), checked at each
     * bind.
     */
    val selectedModels = ArrayList<WordGenPicModel>()

    /** The offered models as one mutable list, so a caller can refill them wholesale. */
    val allModels: ArrayList<WordGenPicModel> get() = models as ArrayList<WordGenPicModel>

    /**
     * Holders added on every bind and removed in onViewRecycled; because it is a set, rebinding
     * the same holder adds no duplicate.
     */
    val boundHolders = HashSet<WordGenPicViewHolder>()

    override fun getItemCount() = models.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WordGenPicViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_word_gen_pic_model_layout, parent, false)
        // id always holds the ID being looked up, so the exception at the end names the first
        // child that was not found.
        var id = R.id.badgeBg
        val badgeBg = ViewBindings.findChildViewById<View>(view, id)
        if (badgeBg != null) {
            id = R.id.badgeBox
            val badgeBox = ViewBindings.findChildViewById<CardView>(view, id)
            if (badgeBox != null) {
                id = R.id.badgeIcon
                val badgeIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (badgeIcon != null) {
                    id = R.id.bgView
                    val bgView = ViewBindings.findChildViewById<View>(view, id)
                    if (bgView != null) {
                        id = R.id.contextBox
                        val contextBox = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
                        if (contextBox != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val root = view as ConstraintLayout
                            id = R.id.ivModelLogo
                            val ivModelLogo = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                            if (ivModelLogo != null) {
                                id = R.id.llTop
                                val llTop = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                if (llTop != null) {
                                    id = R.id.modelInfo
                                    val modelInfo = ViewBindings.findChildViewById<SpanTvView>(view, id)
                                    if (modelInfo != null) {
                                        id = R.id.modelName
                                        val modelName = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                        if (modelName != null) {
                                            id = R.id.price
                                            val price = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                            if (price != null) {
                                                id = R.id.tvUseCount
                                                val tvUseCount =
                                                    ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                                if (tvUseCount != null) {
                                                    // The root view fills two slots of the binding,
                                                    // alongside the twelve child views found above.
                                                    val binding = WordGenPicBinding(
                                                        root, badgeBg, badgeBox, badgeIcon, bgView, contextBox,
                                                        root, ivModelLogo, llTop, modelInfo, modelName, price,
                                                        tvUseCount
                                                    )
                                                    return WordGenPicViewHolder(this, binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; id is the ID of that lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onBindViewHolder(
        holder: WordGenPicViewHolder,
        position: Int
    ) {
        boundHolders.add(holder)
        val model = models[position]
        val adapter = holder.adapter
        adapter.boundHolders.add(holder)
        val binding = holder.binding
        // A new listener is made on each bind and captures this row's model, so a reused holder's
        // tap refers to its current model.
        binding.itemContainer.setOnClickListener(ClickDispatcher(10, adapter, model))
        binding.modelName.text = model.name
        val logo = binding.ivModelLogo as AppCompatImageView
        // SVG 图标需要单独的解码与渲染回调
        if (UrlUtils.isSvg(model.icon)) {
            (Glide.with(holder.itemView.context).`as`(PictureDrawable::class.java).load(model.icon)
                .placeholder(model.iconRes)).listener(ImageRequestListener2(1)).into(logo)
        } else {
            (Glide.with(holder.itemView.context).load(model.icon).placeholder(model.iconRes))
                .into(logo)
        }
        binding.price.text =
            StringResolver.format(R.string.str_cost_point_per_pic, model.pointCostPerImage)
        val modelInfo = binding.modelInfo as SpanTvView
        modelInfo.setText(model.desc)
        modelInfo.forceLayout()
        // The dialog is built on each info tap from the holder's context and the model bound at
        // the time.
        modelInfo.setOnInfoClick { ConfirmDialog3(holder.itemView.context, model).show() }
        val tvUseCount = binding.tvUseCount as AppCompatTextView
        val usage = model.usage
        // The count is hidden only when usage is exactly 0: usage 0 gives GONE, while null or 1200
        // gives VISIBLE.
        tvUseCount.visibility = if (usage == null || usage != 0L) View.VISIBLE else View.GONE
        val badgeBg = binding.badgeBg
        val badgeIcon = binding.badgeIcon as AppCompatImageView
        // isNew takes priority: if both flags are 1, the new badge is shown; if neither is 1, both
        // badge views are hidden.
        if (model.isRecommended != 1 && model.isNew != 1) {
            badgeBg.visibility = View.GONE
            badgeIcon.visibility = View.GONE
        } else {
            badgeBg.visibility = View.VISIBLE
            badgeIcon.visibility = View.VISIBLE
            if (model.isNew == 1) {
                badgeBg.setBackgroundResource(R.drawable.bg_badge_new)
                badgeIcon.setImageResource(R.drawable.svg_new)
            } else if (model.isRecommended == 1) {
                badgeBg.setBackgroundResource(R.drawable.bg_badge_hot)
                badgeIcon.setImageResource(R.drawable.svg_hot)
            }
        }
        val usageCount = model.usage
        // The text is set only when the count is visible; a null usage is passed to formatCount as
        // it is.
        if (usageCount == null || usageCount != 0L) {
            tvUseCount.text = NumberFormatUtil.formatCount(model.usage)
        }
        // Selection is recomputed on every bind, so a reused holder does not keep the state of the
        // row it showed before.
        binding.itemContainer.isSelected = adapter.selectedModels.contains(model)
    }

    override fun onViewRecycled(holder: WordGenPicViewHolder) {
        super.onViewRecycled(holder)
        // Keeps boundHolders limited to holders that are not in the recycle pool.
        boundHolders.remove(holder)
    }
}
